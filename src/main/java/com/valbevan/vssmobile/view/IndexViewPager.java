/*
 * A ViewPager that lets callers block dragging in either direction and reports paging through a
 * ChangeViewCallback. dispatchTouchEvent drops move events according to the flags set by
 * setScanScroll. Interception and touch handling defer to ViewPager only while m_isScaling is
 * true. An IllegalArgumentException thrown by the base touch code is caught, printed and turned
 * into false. An internal OnPageChangeListener, registered by both constructors, tracks the drag
 * state, the last pixel offset and the current position, and translates the pager's events into
 * callback calls.
 */
package com.valbevan.vssmobile.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.valbevan.vssmobile.utils.LogUtil;

public class IndexViewPager extends ViewPager{
	/**
	 * While true, interception and touch events go to ViewPager. When false, the pager claims
	 * every touch and consumes it without paging. The listener clears this flag once settling
	 * begins, and only setScaling sets it again.
	 */
	private boolean m_isScaling = true;
	/**
	 * When true, dispatchTouchEvent passes events straight to ViewPager and the left and right
	 * flags are ignored.
	 */
	private boolean m_isCanScroll = true;
	private boolean m_isCanLeftScroll = true;
	private boolean m_isCanRightScroll = true;
	private boolean m_isScrolling = false;  //是否正在滑动
	private boolean m_continuousSwitch = false;       //是否连续滑动
    /**
     * X position of the last move that was let through. Dropped moves do not update it, so
     * direction is measured from the last accepted point.
     */
    private float m_beforeX;
    /**
     * Holds -1 until the first onPageScrolled call, then the pixel offset from the most recent
     * call. The value -1 is what triggers InitView.
     */
    private int m_lastValue = -1;       //滑动的偏移量
    /**
     * Starts at 5000 and changes only in onPageSelected, so the first direction reported is judged
     * against 5000.
     */
    private int m_currentPosition = 5000; // 当前页面的位置
    private ChangeViewCallback m_changeViewCallback = null;
    /**
     * Lock object used only by onPageSelected; it is a distinct String instance, not an interned
     * literal.
     */
    private String m_stringLuck = new String();


	public IndexViewPager(Context context) {
		super(context);
		// m_listener is a field initializer, which runs before this constructor body, so it is
		// already set here.
		setOnPageChangeListener(m_listener);
	}

	public IndexViewPager(Context context, AttributeSet attr) {
		super(context, attr);
		setOnPageChangeListener(m_listener);
	}

    /**
     * 获取视图滑动偏移值
     */
    public int getLastValue() {
        return m_lastValue;
    }

    /**
     * 设置视图的滑动偏移值
     */
    public void setLastValue(int lastValue) {
        this.m_lastValue = lastValue;
    }

    /**
     * 设置页面的滑动监听器
     */
    public void setChangeViewCallback(ChangeViewCallback changeViewCallback){
        this.m_changeViewCallback = changeViewCallback;
    }

    /**
     * 设置页面是否放大
     */
	public void setScaling(boolean Scaling) {
		this.m_isScaling = Scaling;
	}

	/**
	 * Stores the flags read by dispatchTouchEvent. Passing isScroll as true turns off the
	 * per-direction filter entirely.
	 */
	public void setScanScroll(boolean isScroll,boolean isLeftscroll,boolean isRightscroll) {
		this.m_isCanScroll = isScroll;
		this.m_isCanLeftScroll = isLeftscroll;
		this.m_isCanRightScroll = isRightscroll;
	}
	
	@Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        LogUtil.i("jhk_20170731", "scrollTo");
    }

    @Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
    	// Returns false if the base dispatch throws IllegalArgumentException, which is caught and
    	// printed.
    	boolean  bScroll = false;
    	LogUtil.i("jhk_20170704","事件传递 dispatchTouchEvent");
    	
    	if (m_isCanScroll) {
    		LogUtil.i("jhk_20170704","事件传递 dispatchTouchEvent   1111");
        	try {
        		bScroll = super.dispatchTouchEvent(ev);
        	} catch (IllegalArgumentException ex) {
        		ex.printStackTrace();
        	}
        	return bScroll;
    	}
    	LogUtil.i("jhk_20170704","事件传递 dispatchTouchEvent   2222");
    	// Only ACTION_MOVE is filtered, so DOWN and UP always reach ViewPager. Returning true
    	// consumes the move without calling super. Example with left blocked: last X 300, new X
    	// 250 gives an offset of -50, so the move is dropped and m_beforeX stays 300.
    	if (((m_isCanLeftScroll == false) && (m_isCanRightScroll == true))) {
	       	switch(ev.getAction()){  
	            case MotionEvent.ACTION_DOWN:  
	                m_beforeX = ev.getX();  
	                break;  
	            case MotionEvent.ACTION_MOVE:  
	            {  
	                float X = ev.getX();
	                float offsetX = X - m_beforeX;  
	                //向右滑动且不可左滑返回
	                if(offsetX < 0 && !m_isCanLeftScroll){
	                    return true;
	                }
	                m_beforeX = X; 
	            }  
	            break;  
	            case MotionEvent.ACTION_UP:  
	                break;  
	        }  
    	}
    	else if ((m_isCanRightScroll == false && m_isCanLeftScroll == true)) {
    		switch(ev.getAction()){  
            case MotionEvent.ACTION_DOWN:  
                m_beforeX = ev.getX();  
                break;  
            case MotionEvent.ACTION_MOVE:  
            {  
                float X = ev.getX();
                float offsetX = X - m_beforeX;  
                //向左滑动且不可右滑返回
                if(offsetX > 0 && !m_isCanRightScroll){
                    return true;
                }
                m_beforeX = X; 
            }  
            break;  
            case MotionEvent.ACTION_UP:  
                break;  
    		}
    	} else if (m_isCanRightScroll == false && m_isCanLeftScroll == false) {  
    		switch(ev.getAction()){  
            case MotionEvent.ACTION_DOWN:  
                m_beforeX = ev.getX();  
                break;  
            case MotionEvent.ACTION_MOVE:  
            {  
                float X = ev.getX();  
                float offsetX = X - m_beforeX;  
                if (offsetX > 0 && !m_isCanRightScroll) {
                    return true;
                }  
                if (offsetX < 0 && !m_isCanLeftScroll) {
                    return true;       
                }  
                m_beforeX = X;
            }  
            break;  
            case MotionEvent.ACTION_UP:  
                break;  
    		}
    	}
    	// Reached when no rule dropped the event. This includes the case where both directions are
    	// allowed but m_isCanScroll is false, in which no filtering happens.
    	LogUtil.i("jhk_20170704","事件传递 dispatchTouchEvent   3333");
    	try {
    		bScroll = super.dispatchTouchEvent(ev);
    	} catch (IllegalArgumentException ex) {
    		ex.printStackTrace();
    	}
    	return bScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// The else branch returns true for every event, so child views stop receiving touches and
		// this view's onTouchEvent handles them instead.
		if (m_isScaling) {
			LogUtil.i("jhk_20170731", "onInterceptTouchEvent   系统"+ev.getAction());
			try {
	    		return super.onInterceptTouchEvent(ev);
	    	} catch (IllegalArgumentException ex) {
	    		LogUtil.i("jhk_20170811", "onInterceptTouchEvent 抓到异常 IllegalArgumentException");
	    		ex.printStackTrace();
	    		return false;
	    	}

		} else {
			LogUtil.i("jhk_20170731", "onInterceptTouchEvent    false");
			return true;
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// With scaling off, touches are consumed here and never reach ViewPager's drag logic, so
		// the page cannot be swiped.
		if (m_isScaling) {
			try {
				return super.onTouchEvent(ev);
	    	} catch (IllegalArgumentException ex) {
	    		LogUtil.i("jhk_20170811", "onTouchEvent 抓到异常 IllegalArgumentException");
	    		ex.printStackTrace();
	    		return false;
	    	}

		} else {
			return true;
		}

	}

    /**
     * 页面的滑动监听器
     */
    public OnPageChangeListener m_listener = new OnPageChangeListener() {
    	
        @Override
        public void onPageScrollStateChanged(int arg0) {
        	LogUtil.i("jhk_20170811", "onPageScrollStateChanged  arg0 "+arg0+"  --"+getCurrentItem());
            // State values are IDLE 0, DRAGGING 1 and SETTLING 2. Starting a drag clears
            // m_continuousSwitch, so the next onPageScrolled reports PageScrolled once for this
            // drag.
            if(arg0 == ViewPager.SCROLL_STATE_DRAGGING){
            	m_isScrolling = true;
                m_continuousSwitch = false;
                if(m_changeViewCallback != null){
                    m_changeViewCallback.PageScrollStateChanged(arg0, true);
                }
            } else {
            	m_isScrolling = false;
            }
            // When settling begins, every direction flag is reopened and m_isScaling is cleared.
            // From then on the pager consumes touches without paging until setScaling(true) is
            // called.
            if (arg0 == ViewPager.SCROLL_STATE_SETTLING) {
    			m_isScaling = false;
               	m_isCanScroll = true;
               	m_isCanLeftScroll = true;
               	m_isCanRightScroll = true;
    		}
            if(arg0 == ViewPager.SCROLL_STATE_IDLE){
                if(m_changeViewCallback != null){
                    m_changeViewCallback.OnPageScrollStateChanged(arg0);
                }
            }
        }
 
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        	LogUtil.i("jhk_20170805", "onPageScrolled  arg0 "+arg0);
        	// PageScrolled fires at most once per drag. The first call sets m_continuousSwitch,
        	// and later calls skip it until the next DRAGGING state resets the flag.
        	if (m_isScrolling) {
        		if (m_changeViewCallback != null  && !m_continuousSwitch) {
                    m_continuousSwitch = true;
                    m_changeViewCallback.PageScrolled();
                    LogUtil.i("jhk_20170805", "onPageScrolled  滑动 监听 "+arg0);
                }
			} else {
				// Outside a drag, InitView runs only while m_lastValue is -1. For example,
				// onPageScrolled(3, 0f, 0) calls InitView(3) and then stores 0, so later calls
				// skip it unless setLastValue(-1) is used.
				if (m_lastValue == -1 && m_changeViewCallback != null) {
	                m_changeViewCallback.InitView(arg0);
	            }
			} 

            //记录滑动偏移量
            m_lastValue = arg2;

        }

        @Override
        public void onPageSelected(int arg0) {
            LogUtil.i("jhk_20170802", "onPageSelected  真正滑动了 arg0 "+arg0);
            // Compares the new page with the previous one. Going from 5000 to 5001 gives
            // changeView(5001, true, false), from 5000 to 4999 gives changeView(4999, false,
            // true), and an equal position calls nothing. The position is updated even when no
            // callback is set.
            synchronized (m_stringLuck) {
                if(arg0 > m_currentPosition){
                    //向右滑动
                    if(m_changeViewCallback != null){
                        m_changeViewCallback.changeView(arg0,true, false);
                        LogUtil.i("jhk_20170707", "滑动 监听  onPageSelected     "+"真正滑动了     left = true"+ "|| right= false" +"|| arg0 = "+ arg0);
                    }
                }else if (arg0 < m_currentPosition){
                    if(m_changeViewCallback != null){
                        m_changeViewCallback.changeView(arg0,false, true);
                        LogUtil.i("jhk_20170707", "滑动 监听  onPageSelected     "+"真正滑动了     left = false"+ "|| right= true" +"|| arg0 = "+ arg0);
                    }
                }

                //更新当前位置
                m_currentPosition = arg0;
            }
        }
    };

    /**
     * 滑动监听接口，用于更改页面颜色，显示内容
     */
    public interface ChangeViewCallback{

        /**
         * 更改页面的颜色及显示内容
         */
        void changeView(int arg0,boolean left,boolean right);

        /**
         * Called once per drag, on the first scroll event after dragging starts.
         */
        void PageScrolled();

        /**
         * Receives the page position from onPageScrolled while not dragging and while m_lastValue
         * is -1.
         */
        void InitView(int arg0);

        /**
         * Called only when the scroll state becomes idle.
         */
        void OnPageScrollStateChanged(int state);
        /**
         * Called only when dragging starts, so isDragging is always true.
         */
        void PageScrollStateChanged(int state, boolean isDragging);

    }

}
