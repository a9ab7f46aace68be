/*
 * Builds a navigation bar in code from up to three strings and two drawable ids read from the
 * layout attributes. initContent turns them into three views: a left image always shown at
 * wrap-content size, a full-size white centered title, and a right Button that appears only when
 * right-hand text exists. The constructor without attributes skips initAttributes, which gives the
 * default back icon, an empty title and a hidden 0x0 right button. setStrTitle and setStrBtnRight
 * change text on screen, while the drawable setters only store ids.
 */
package com.valbevan.vssmobile.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valbevan.peoplefuvcloudv2.R;

public class MyUINavigationBar extends RelativeLayout {
	/**
	 * Sizes are in sp, the unit used by TextView.setTextSize(float).
	 */
	private static final float BTNTEXTSIZE = 18;
	private static final float TVTITLESIZE = 22;
	private String m_strBtnLeft;
	private String m_strBtnRight;
	private String m_strTitle;
	private int m_leftDrawable;
	private int m_rightDrawable;
	private TextView m_tvTitle;
	private ImageView m_ivLeft;
	private Button m_btnRight;
	public MyUINavigationBar(Context context) {
		super(context);
		initContent();
	}

	public MyUINavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
		initContent();
	}

	/**
	 * A null attribute set leaves the strings null and the ids 0. Indexes 0 to 4 are positions in
	 * the navigation styleable: three texts, then two resource ids defaulting to 0. The values are
	 * copied out before recycle, after which the TypedArray must not be read.
	 */
	private void initAttributes(AttributeSet attributeSet) {
        if (attributeSet != null) {
        	Context ctx = this.getContext();
            TypedArray typedArray = ctx.obtainStyledAttributes(attributeSet, R.styleable.navigation);
            CharSequence strleft = typedArray.getText(0);
            CharSequence strright = typedArray.getText(1);
            CharSequence strtitle = typedArray.getText(2);
            this.m_leftDrawable = typedArray.getResourceId(3, 0);
            this.m_rightDrawable = typedArray.getResourceId(4, 0);
            typedArray.recycle();
            if (strleft != null) {
            	this.m_strBtnLeft = strleft.toString();
            }
            if (strright != null) {
            	this.m_strBtnRight = strright.toString();
            }
            if (strtitle != null) {
            	this.m_strTitle = strtitle.toString();
            }
        }		
	}

	private void initContent() {
		this.setBackgroundResource(R.color.navigation_bar);
		Context ctx = getContext();
        RelativeLayout.LayoutParams params;
        m_ivLeft = new ImageView(ctx);
        // CENTER keeps the icon at its own size inside the view, without scaling it.
        m_ivLeft.setScaleType(ImageView.ScaleType.CENTER);
        m_ivLeft.setTag(1);
        m_ivLeft.setVisibility(View.VISIBLE);
        if (this.m_leftDrawable != 0) {
        	m_ivLeft.setImageResource(this.m_leftDrawable);
        } else {
        	m_ivLeft.setImageResource(R.drawable.common_navi_btnback);
        }
	        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	        // Margins are raw pixels, not dp, so their size on screen varies with density.
	        params.setMargins(10, 10, 10, 0);
	        params.addRule(RelativeLayout.CENTER_IN_PARENT);
	        // MATCH_PARENT equals RelativeLayout.TRUE, which is -1, so this is a plain true rule.
	        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, LayoutParams.MATCH_PARENT);
	        m_ivLeft.setLayoutParams(params);
	        m_ivLeft.setVisibility(View.VISIBLE);
        this.addView(m_ivLeft);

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
        m_ivLeft.setVisibility(View.VISIBLE);
        // Index 0 places the full-size title beneath both buttons, so the later children draw over
        // it and receive touches first.
        this.addView(m_tvTitle, 0);

        m_btnRight = new Button(ctx);
        m_btnRight.setTag(2);
        m_btnRight.setVisibility(View.INVISIBLE);
        // The image is set as the Button background, so it stretches to the button's size. A
        // non-zero id read from the attributes replaces the default.
        m_btnRight.setBackgroundResource(R.drawable.common_navi_btnright);
        m_btnRight.setTextColor(Color.WHITE);
        if (this.m_rightDrawable != 0) {
        	m_btnRight.setBackgroundResource(this.m_rightDrawable);
        } else {
        	m_btnRight.setBackgroundResource(R.drawable.common_navi_btnright);
        }
        
        // Right-hand text both labels the button and makes it visible. Without it the button is
        // sized 0x0 and stays invisible.
        if (m_strBtnRight != null) {
	        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	        params.setMargins(0, 0, 10, 0);
	        params.addRule(RelativeLayout.CENTER_IN_PARENT, LayoutParams.MATCH_PARENT);
	        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, LayoutParams.MATCH_PARENT);
	        m_btnRight.setLayoutParams(params);
	        m_btnRight.setText(m_strBtnRight);
	        m_btnRight.setTextSize(BTNTEXTSIZE);
	        m_btnRight.setVisibility(View.VISIBLE);
        } else {
        	m_btnRight.setLayoutParams(new RelativeLayout.LayoutParams(0, 0));
        }
        this.addView(m_btnRight);
				
	}

	public ImageView getBtn_left() {
		return m_ivLeft;
	}

	public Button getBtn_right() {
		return m_btnRight;
	}

	public TextView getTv_title() {
		return m_tvTitle;
	}

	public String getStrBtnLeft() {
		return m_strBtnLeft;
	}

	public String getStrBtnRight() {
		return m_strBtnRight;
	}

	public void setStrBtnRight(String strBtnRight) {
		this.m_strBtnRight = strBtnRight;
		// Updates the label only. If the bar was built without right text, the button stays 0x0
		// and invisible.
		m_btnRight.setText(strBtnRight);
	}

	public String getStrTitle() {
		return m_strTitle;
	}

	public void setStrTitle(String strTitle) {
		this.m_strTitle = strTitle;
		m_tvTitle.setText(strTitle);
	}

	public int getLeft_drawable() {
		return m_leftDrawable;
	}

	/**
	 * Stores the id only. The images were applied in initContent and are not refreshed here, and
	 * the same holds for setRight_drawable.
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
