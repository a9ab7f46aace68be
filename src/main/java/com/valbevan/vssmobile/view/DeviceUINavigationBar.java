/*
 * Builds a navigation bar entirely in code. initAttributes copies up to three strings and two
 * drawable ids out of the layout attributes, and initContent then reads those fields to create a
 * left icon, a full-size white centered title and a right icon, so the two must run in that order.
 * The left and right strings are never drawn. Each one only decides whether its icon gets a
 * 60dp-wide, full-height slot at its edge and is shown, or is sized 0x0. Getters hand the child
 * views to callers.
 */
package com.valbevan.vssmobile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbevan.peoplefuvcloudv2.R;

public class DeviceUINavigationBar extends RelativeLayout {

	private static final float BTNTEXTSIZE = 16;
	private static final float TVTITLESIZE = 20;
	private String m_strBtnLeft;
	private String m_strBtnRight;
	private String m_strTitle;
	/**
	 * Resource ids of the icons; 0 means none was read and the built-in image is used.
	 */
	private int m_leftDrawable;
	private int m_rightDrawable;
	private TextView m_tvTitle;
	private ImageView m_btnLeft;
	private ImageView m_btnRight;
	public DeviceUINavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
		initContent();
	}

	/**
	 * A null attribute set leaves every field at its default: null strings and zero ids. Indexes 0
	 * to 4 are positions in the navigation styleable array, holding three texts and then two
	 * resource ids that fall back to 0.
	 */
	private void initAttributes(AttributeSet attributeSet) {
        if (attributeSet != null) {
        	Context ctx = getContext();
            TypedArray typedArray = ctx.obtainStyledAttributes(attributeSet, R.styleable.navigation);
            CharSequence strleft = typedArray.getText(0);
            CharSequence strright = typedArray.getText(1);
            CharSequence strtitle = typedArray.getText(2);
            this.m_leftDrawable = typedArray.getResourceId(3, 0);
            this.m_rightDrawable = typedArray.getResourceId(4, 0);
            // The values are copied out before recycle, because a recycled TypedArray goes back to
            // a shared pool and must not be read again.
            typedArray.recycle();
            if (strleft != null) {
            	m_strBtnLeft = strleft.toString();
            }
            if (strright != null) {
            	m_strBtnRight = strright.toString();
            }
            if (strtitle != null) {
            	m_strTitle = strtitle.toString();
            }
        }		
	}

	private void initContent() {

		setBackgroundResource(R.color.navigation_bar);
		Context ctx = getContext();
        RelativeLayout.LayoutParams params;
        m_btnLeft = new ImageView(ctx);
        m_btnLeft.setTag(1);
        m_btnLeft.setVisibility(View.INVISIBLE);
        if (this.m_leftDrawable != 0) {
        	m_btnLeft.setImageResource(this.m_leftDrawable);
        } else {
        	m_btnLeft.setImageResource(R.drawable.common_navi_btnback);
        }
        // The left text acts only as a switch. When it is present the icon gets a 60dp-wide slot
        // at the left edge; otherwise it gets a 0x0 size and takes no room.
        if (m_strBtnLeft != null) {
        	params = new RelativeLayout.LayoutParams(dip2px(ctx, 60), LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            // MATCH_PARENT is -1, the same value as RelativeLayout.TRUE, so this is an ordinary
            // true rule.
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, LayoutParams.MATCH_PARENT);
        	m_btnLeft.setLayoutParams(params);
        	// Padding is converted from dp. At density 2.0, 18dp and 20dp become 36 and 40 px.
        	m_btnLeft.setPadding(dip2px(ctx, 18), 0, dip2px(ctx, 20), 0);
        	m_btnLeft.setVisibility(View.VISIBLE);
        } else {
        	m_btnLeft.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        }
        this.addView(m_btnLeft);

        m_tvTitle = new TextView(ctx);
        params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        m_tvTitle.setLayoutParams(params);
        m_tvTitle.setTextColor(Color.WHITE);
        m_tvTitle.setTextSize(TVTITLESIZE);
        if (m_strTitle != null) {
        	m_tvTitle.setText(m_strTitle);
        }
        m_tvTitle.setGravity(Gravity.CENTER);
        m_btnLeft.setVisibility(View.VISIBLE);
        // Inserting the title at index 0 draws it beneath the icons. Because the title fills the
        // whole bar, the icons added later sit on top of it and receive touches first.
        this.addView(m_tvTitle, 0);

        m_btnRight = new ImageView(ctx);
        m_btnRight.setTag(2);
        m_btnRight.setVisibility(View.INVISIBLE);
        m_btnRight.setImageResource(R.drawable.common_navi_btnright);
        // A non-zero id from the layout replaces the default arrow image.
        if (m_rightDrawable != 0) {
        	m_btnRight.setImageResource(this.m_rightDrawable);
        } else {
        	m_btnRight.setImageResource(R.drawable.common_navi_btnright);
        }
        
        if (m_strBtnRight != null) {
        	params = new RelativeLayout.LayoutParams(dip2px(ctx, 60), LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, LayoutParams.MATCH_PARENT);
        	params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, LayoutParams.MATCH_PARENT);
        	m_btnRight.setLayoutParams(params);
        	m_btnRight.setPadding(dip2px(ctx, 17), 0, dip2px(ctx, 20), 0);
        	m_btnRight.setVisibility(View.VISIBLE);
        } else {
        	m_btnRight.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        }
        this.addView(m_btnRight);

		
	}
	
	/**
	 * Converts dp to pixels using the display density, adding 0.5 before the int cast to round to
	 * the nearest pixel. For example, 17dp at density 1.5 is 25.5, plus 0.5 gives 26.
	 */
	public static int dip2px(Context context, float dpValue) {  
	    final float scale = context.getResources().getDisplayMetrics().density;  
	    return (int) (dpValue * scale + 0.5f);  
	}

	public ImageView getBtn_left() {
		return m_btnLeft;
	}

	public ImageView getBtn_right() {
		return m_btnRight;
	}

	public TextView getTv_title() {
		return m_tvTitle;
	}

	public String getStrBtnLeft() {
		return m_strBtnLeft;
	}

	/**
	 * Stores the text only. The left icon's size and visibility were fixed in initContent and are
	 * not recomputed.
	 */
	public void setStrBtnLeft(String strBtnLeft) {
		this.m_strBtnLeft = strBtnLeft;
	}

	public String getStrBtnRight() {
		return m_strBtnRight;
	}

	public void setStrBtnRight(String strBtnRight) {
		this.m_strBtnRight = strBtnRight;
	}

	public String getStrTitle() {
		return m_strTitle;
	}

	/**
	 * Unlike the other setters, this one also updates the visible title; passing null clears the
	 * text.
	 */
	public void setStrTitle(String strTitle) {
		this.m_strTitle = strTitle;
		m_tvTitle.setText(strTitle);
	}

	public int getLeft_drawable() {
		return m_leftDrawable;
	}

	/**
	 * Stores the id only. The image already applied in initContent is not replaced, and the same
	 * holds for setRight_drawable.
	 */
	public void setLeft_drawable(int left_drawable) {
		this.m_leftDrawable = left_drawable;
	}

	public int getRight_drawable() {
		return m_rightDrawable;
	}

	public void setRight_drawable(int right_drawable) {
		this.m_rightDrawable = right_drawable;
	}

}
