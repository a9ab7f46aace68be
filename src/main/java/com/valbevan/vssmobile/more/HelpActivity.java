/*
 * Shows a help screen with a scrollable list of topics (sv_title) and a detail pane (sv_detail)
 * that shows one or two images for the chosen topic. onCreate stores the locale's country in able,
 * and findView and the click listener use it to pick the _zh drawables for CN, TW and HK and the
 * _en drawables for any other country. The FAQ row is shown, given the taller container and made
 * clickable only when the country is one of those three and Profile's getIsBdPush() returns 1.
 * Back, reached from the hardware back key or the navigation bar's left button, returns from the
 * detail pane to the list, or finishes the activity when the list is already showing.
 */
package com.valbevan.vssmobile.more;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.utils.DensityUtil;
import com.valbevan.vssmobile.utils.Profile;
import com.valbevan.vssmobile.utils.SystemUtils;
import com.valbevan.vssmobile.view.DeviceUINavigationBar;

/**
 * @Description: 帮助详情Activity
 */
public class HelpActivity extends BaseActivity {
    /**
     * Its title changes to the selected topic, and its left button is routed through
     * NavigationClickListener to Back.
     */
    private DeviceUINavigationBar m_navigationBar = null;

    /**
     * At most one of the two scroll views is visible at a time: findView and Back show the list,
     * and OnClick shows the detail pane, so Back uses sv_title's visibility to tell which mode is
     * active.
     */
    private ScrollView sv_title;
    private ScrollView sv_detail;

    /**
     * Second detail image, looked up from R.id.help_im2; only the realplayer and event topics make
     * it visible.
     */
    private ImageView m_imageView;
    private ImageView im;
    private LinearLayout help_login;
    private LinearLayout help_main;
    private LinearLayout help_realplayer;
    private LinearLayout help_backplayer;
    private LinearLayout help_devmanage;
    private LinearLayout help_event;
    private LinearLayout help_remote;
    private LinearLayout help_media;
    private LinearLayout help_faq;
    /**
     * Bound to R.id.set_bg; findView sets its height explicitly depending on whether the FAQ row
     * is shown.
     */
    private LinearLayout help_all;
    private View help_view;

    /**
     * Country code of the current configuration locale, for example "CN"; it must be set before
     * findView runs, because every locale branch calls equals on it.
     */
    private String able;
    private GoogleApiClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, since Android rejects window
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_help);

        // Read before findView because findView immediately compares able; swapping these two
        // lines would call equals on a null able.
        able = this.getResources().getConfiguration().locale.getCountry();
        findView();
    }

    /*
     * 初始化控件
     */
    private void findView() {
        m_navigationBar = (DeviceUINavigationBar) this
                .findViewById(R.id.navigation_help);
        sv_title = (ScrollView) this.findViewById(R.id.help_sv_title);
        sv_detail = (ScrollView) this.findViewById(R.id.help_sv_dateil);
        im = (ImageView) this.findViewById(R.id.help_im);

        help_login = (LinearLayout) this.findViewById(R.id.help_login);
        help_main = (LinearLayout) this.findViewById(R.id.help_main);
        help_realplayer = (LinearLayout) this
                .findViewById(R.id.help_realplayer);
        help_backplayer = (LinearLayout) this
                .findViewById(R.id.help_backplayer);
        help_devmanage = (LinearLayout) this.findViewById(R.id.help_devmanage);
        help_event = (LinearLayout) this.findViewById(R.id.help_event);
        help_remote = (LinearLayout) this.findViewById(R.id.help_remote);
        help_media = (LinearLayout) this.findViewById(R.id.help_media);
        help_faq = (LinearLayout) this.findViewById(R.id.help_faq);
        help_all = (LinearLayout) this.findViewById(R.id.set_bg);

        help_view = this.findViewById(R.id.help_view);

        // The cast to LinearLayout.LayoutParams throws if help_all's parent is not a LinearLayout,
        // and a null params object fails on the height assignment; either way the catch block
        // below runs instead.
        try {
            LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) help_all
                    .getLayoutParams();
            if (able.equals("CN") || able.equals("TW")
                    || able.equals("HK")) {
                // With the FAQ row shown, the container height comes from 406 instead of 362, so
                // it is 44 units taller than in the other two branches, where the FAQ row and
                // help_view are hidden.
                if (Profile.getInstance(getApplicationContext()).getIsBdPush() == 1) {
                    help_faq.setVisibility(View.VISIBLE);
                    help_view.setVisibility(View.VISIBLE);
                    linearParams.height = DensityUtil
                            .dip2px(getApplicationContext(), 406);
                    help_all.setLayoutParams(linearParams);
                } else {
                    linearParams.height = DensityUtil
                            .dip2px(getApplicationContext(), 362);
                    help_all.setLayoutParams(linearParams);
                    help_faq.setVisibility(View.GONE);
                    help_view.setVisibility(View.GONE);
                }
            } else {
                linearParams.height = DensityUtil
                        .dip2px(getApplicationContext(), 362);
                help_all.setLayoutParams(linearParams);
                help_faq.setVisibility(View.GONE);
                help_view.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // The fallback only toggles help_faq under the same conditions; it does not resize
            // help_all and leaves help_view as the layout defines it.
            e.printStackTrace();
            if (able.equals("CN") || able.equals("TW")
                    || able.equals("HK")) {
                if (Profile.getInstance(getApplicationContext()).getIsBdPush() == 1) {
                    help_faq.setVisibility(View.VISIBLE);
                } else {
                    help_faq.setVisibility(View.GONE);
                }
            } else {
                help_faq.setVisibility(View.GONE);
            }
        }
        m_imageView = (ImageView) this.findViewById(R.id.help_im2);

        // The activity starts in list mode, and the detail pane stays hidden until a topic is
        // tapped.
        sv_title.setVisibility(View.VISIBLE);
        sv_detail.setVisibility(View.GONE);
        // Only tag 1 on the left button leads to Back; see NavigationClickListener.
        m_navigationBar.getBtn_left().setOnClickListener(
                new NavigationClickListener());
        help_login.setOnClickListener(OnClick);
        help_main.setOnClickListener(OnClick);
        help_realplayer.setOnClickListener(OnClick);
        help_backplayer.setOnClickListener(OnClick);
        help_devmanage.setOnClickListener(OnClick);
        help_event.setOnClickListener(OnClick);
        help_remote.setOnClickListener(OnClick);
        help_media.setOnClickListener(OnClick);
        // The FAQ listener is registered under the same condition that made the row visible, so
        // when the row is hidden it gets no click handler.
        if (able.equals("CN") || able.equals("TW")
                || able.equals("HK")) {
            if (Profile.getInstance(getApplicationContext()).getIsBdPush() == 1) {
                help_faq.setOnClickListener(OnClick);
            }
        }
    }

    /*
     * 控件监听器
     */
    private View.OnClickListener OnClick = new View.OnClickListener() {
        // One listener serves every topic row and dispatches on the clicked view's id.
        @Override
        public void onClick(View v) {
            // The panes are swapped and the second image is hidden before the switch, so a
            // single-image topic never shows a second image left over from a realplayer or event
            // topic shown earlier.
            sv_title.setVisibility(View.GONE);
            sv_detail.setVisibility(View.VISIBLE);
            m_imageView.setVisibility(View.GONE);
            // Each case chooses the _zh or _en drawable from able and sets the navigation title
            // from a string resource; an id with no case still switches to the detail pane.
            switch (v.getId()) {
                // 登陆
                case R.id.help_login:
                    if (able.equals("CN") || able.equals("TW")
                            || able.equals("HK")) {
                        im.setImageResource(R.drawable.help_login_zh);
                    } else {
                        im.setImageResource(R.drawable.help_login_en);
                    }
                    m_navigationBar
                            .setStrTitle(getString(R.string.sync_login));
                    break;

                // 首页
                case R.id.help_main:
                    if (able.equals("CN") || able.equals("TW")
                            || able.equals("HK")) {
                        im.setImageResource(R.drawable.help_main_zh);
                    } else {
                        im.setImageResource(R.drawable.help_main_en);
                    }
                    m_navigationBar.setStrTitle(getString(R.string.tab_home));
                    break;

                // 预览
                case R.id.help_realplayer:
                    // Realplayer is one of the two topics that uses both images, so it shows
                    // m_imageView again after the reset above.
                    m_imageView.setVisibility(View.VISIBLE);
                    if (able.equals("CN") || able.equals("TW")
                            || able.equals("HK")) {
                        im.setImageResource(R.drawable.help_realplayer_zh_frist);
                        m_imageView.setImageResource(R.drawable.help_realplayer_zh_second);
                    } else {
                        im.setImageResource(R.drawable.help_realplayer_en_frist);
                        m_imageView.setImageResource(R.drawable.help_realplayer_en_second);
                    }
                    m_navigationBar.setStrTitle(getString(R.string.playerview_realplayer));
                    break;

                // 回放
                case R.id.help_backplayer:
                    if (able.equals("CN") || able.equals("TW")
                            || able.equals("HK")) {
                        im.setImageResource(R.drawable.help_backplayer_zh);
                    } else {
                        im.setImageResource(R.drawable.help_backplayer_en);
                    }
                    m_navigationBar.setStrTitle(getString(R.string.playerview_backplayer));
                    break;

                // 设备管理
                case R.id.help_devmanage:
                    if (able.equals("CN") || able.equals("TW")
                            || able.equals("HK")) {
                        im.setImageResource(R.drawable.help_devmanage_zh);
                    } else {
                        im.setImageResource(R.drawable.help_devmanage_en);
                    }
                    m_navigationBar.setStrTitle(getString(R.string.devmanage_devmanage));
                    break;

                // 事件管理
                case R.id.help_event:
                    m_imageView.setVisibility(View.VISIBLE);
                    if (able.equals("CN") || able.equals("TW")
                            || able.equals("HK")) {
                        im.setImageResource(R.drawable.help_event_zh_frist);
                        m_imageView.setImageResource(R.drawable.help_event_zh_second);
                    } else {
                        im.setImageResource(R.drawable.help_event_en_frist);
                        m_imageView.setImageResource(R.drawable.help_event_en_second);
                    }
                    m_navigationBar.setStrTitle(getString(R.string.tab_event));
                    break;

                // 远程设置
                case R.id.help_remote:
                    if (able.equals("CN") || able.equals("TW")
                            || able.equals("HK")) {
                        im.setImageResource(R.drawable.help_remote_zh);
                    } else {
                        im.setImageResource(R.drawable.help_remote_en);
                    }
                    m_navigationBar.setStrTitle(getString(R.string.home_options_remote));
                    break;

                // 媒体文件
                case R.id.help_media:
                    if (able.equals("CN") || able.equals("TW")
                            || able.equals("HK")) {
                        im.setImageResource(R.drawable.help_media_zh);
                    } else {
                        im.setImageResource(R.drawable.help_media_en);
                    }
                    m_navigationBar.setStrTitle(getString(R.string.tab_media));
                    break;

                // 常见问题
                case R.id.help_faq:
                    // The FAQ image is loaded only when the country and getIsBdPush() check passes
                    // again at click time; otherwise im keeps whatever image it already had and
                    // only the title changes.
                    if (able.equals("CN") || able.equals("TW")
                            || able.equals("HK")) {
                        if (Profile.getInstance(getApplicationContext())
                                .getIsBdPush() == 1) {
                            im.setImageResource(R.drawable.help);
                        }
                    }
                    m_navigationBar.setStrTitle(getString(R.string.tab_faq));
                    break;
            }
        }
    };

    /**
     * Returns true for a back key ACTION_DOWN, which consumes it so Back decides between leaving
     * the detail pane and finishing; any other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Back();
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /*
     * 点击back键
     */
    private void Back() {
        // A visible list means the user is at the top level, so the activity closes; otherwise the
        // title is reset to tab_help and the panes swap back.
        if (sv_title.getVisibility() == View.VISIBLE) {
            finish();
        } else {
            m_navigationBar.setStrTitle(getString(R.string.tab_help));
            sv_title.setVisibility(View.VISIBLE);
            sv_detail.setVisibility(View.GONE);
        }
    }

    /**
     * NavigationBar监听
     */
    private class NavigationClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag is converted to an int with a default of -1, so a missing or non-numeric tag
            // matches no case and the click does nothing.
            int tag = SystemUtils.ConvertObjectToInt(v.getTag(), -1);
            switch (tag) {

                // 返回
                case 1:
                    Back();
                    break;
            }
        }
    }

}
