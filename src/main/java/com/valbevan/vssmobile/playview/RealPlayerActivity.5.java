package com.valbevan.vssmobile.playview;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.valbevan.mobilelogic.Logic;
import com.valbevan.mobilelogic.LogicRealPlayListener;
import com.valbevan.mobilelogic.LogicTalkListener;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.adapter.DialogAdapter;
import com.valbevan.vssmobile.db.SettingDBManager;
import com.valbevan.vssmobile.entity.DevCart;
import com.valbevan.vssmobile.entity.Monitor;
import com.valbevan.vssmobile.entity.SettingInfo;
import com.valbevan.vssmobile.utils.DensityUtil;
import com.valbevan.vssmobile.view.DeviceUINavigationBar;
import com.valbevan.vssmobile.view.IndexViewPager;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity for live playback of the selected channels; it receives real-play and talk callbacks
 * from Logic as LogicRealPlayListener and LogicTalkListener.
 */
public class RealPlayerActivity extends BaseActivity implements LogicRealPlayListener,LogicTalkListener {

    // ptz pager 的viewlist, 分别是 ptz转动 和 预置位等
    List<View> m_ptzPagerViewsList;

    private ViewPager m_ptzPager;
    // 区分具体是 预置位 巡航 轨迹功能按钮中的哪一个
    private int m_ptzControllType;
    // 存放当前的设备信息
    List<Monitor> m_monitorsList;
    List<DevCart> m_devCartsList;
    private List<View> m_viewPagerList;
    private IndexViewPager m_winPager;
    private WinPagerAdapter m_winPagerAdapter;
    /**
     * Static, so its value is shared by every instance of this activity. It holds the zero-based
     * position picked in the number dialog; the value shown to the user is m_select + 1.
     */
    public static int m_select = 0;
    private Logic m_logic;
    private int m_currentSelect;
    int i;
    private DeviceUINavigationBar m_navigationBar;
    private TextView m_dataFlowView;
    LinearLayout m_bottomWin;
    LinearLayout m_bottomTool;
    LinearLayout m_bottom;
    private LinearLayout m_middleLayout;
    // 横屏时显示的工具栏
    private LinearLayout m_landToolBar;
    private ImageView m_winSelectImg01;
    private ImageView m_winSelectImg04;
    private ImageView m_winSelectImg09;
    private ImageView m_winSelectImg16;
    //当前多少分窗口显示
    private int m_DisplayWinCount;
    //当前是否为横屏
    private boolean m_isHorizontalScreen = false;
    //所有设备的channel总数
    private int m_num;
    //所有的设备列表
    private List<DevCart> m_allDevicesChnNum;
    int m_isOpenAlram;
    int m_isOpenAudio;
    int m_isRemoteShake;
    int m_isSubStream;
    int m_isSaveToAlbum;
    int m_isOpenAlarmAudio;

    // alerm output 的相关设置
    private LinearLayout m_alarmOutput;

    private boolean m_showAlarmOut = false;

    //该activity是否处于PTZCommandMode状态
    private boolean m_isPTZCommandMode = false;

    /**
     * Builds the two PTZ pager pages: page one holds direction, zoom, focus and the ris buttons,
     * page two holds the preset, cruise and pattern controls. m_ptzPager must already be set
     * before this runs.
     */
    private void initPTZViewsNew() {
        LayoutInflater inflater = getLayoutInflater();
        View view01 = inflater.inflate(R.layout.viewpager_realplayer_ptzview01, null);
        View view02 = inflater.inflate(R.layout.viewpager_realplayer_ptzview02, null);
        View ptz_af = view01.findViewById(R.id.realplayer_ptzbtn_autofocus);
        //ptz ptz运动方向控制按钮
        View ptz_up = view01.findViewById(R.id.realplayer_ptzbtn_up);
        View ptz_down = view01.findViewById(R.id.realplayer_ptzbtn_down);
        View ptz_left = view01.findViewById(R.id.realplayer_ptzbtn_left);
        View ptz_right = view01.findViewById(R.id.realplayer_ptzbtn_right);
        //ptz focus控制按键
        View ptz_zoomu = view01.findViewById(R.id.realplayer_ptzbtn_zoom_u);
        View ptz_zoomd = view01.findViewById(R.id.realplayer_ptzbtn_zoom_d);
        View ptz_focusu = view01.findViewById(R.id.realplayer_ptzbtn_focus_u);
        View ptz_focusd = view01.findViewById(R.id.realplayer_ptzbtn_focus_d);
        View ptz_risu = view01.findViewById(R.id.realplayer_ptzbtn_ris_u);
        View ptz_risd = view01.findViewById(R.id.realplayer_ptzbtn_ris_d);
        // 界面02的ptz按钮controller
        final Button btn1 = (Button) view02.findViewById(R.id.btn1_ptzview02);
        final Button btn2 = (Button) view02.findViewById(R.id.btn2_ptzview02);
        final Button btn3 = (Button) view02.findViewById(R.id.btn3_ptzview02);
        final Button btn4 = (Button) view02.findViewById(R.id.btn4_ptzview02);
        final Button btn5 = (Button) view02.findViewById(R.id.btn5_ptzview02);
        final Button btn6 = (Button) view02.findViewById(R.id.btn6_ptzview02);

        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The command codes passed to btnPtzClickNew follow the button ids: up 0, down 1,
                // left 2, right 3, zoom 4 and 5, focus 7 and 8, ris 9 and 10. Code 6 is not sent
                // from this listener.
                switch (v.getId()) {
                    case R.id.realplayer_ptzbtn_up:
                        btnPtzClickNew(0);
                        break;
                    case R.id.realplayer_ptzbtn_left:
                        btnPtzClickNew(2);
                        break;
                    case R.id.realplayer_ptzbtn_autofocus:
                        btnPtzAf(2);
                        break;
                    case R.id.realplayer_ptzbtn_right:
                        btnPtzClickNew(3);
                        break;
                    case R.id.realplayer_ptzbtn_down:
                        btnPtzClickNew(1);
                        break;
                    case R.id.realplayer_ptzbtn_zoom_u:
                        btnPtzClickNew(4);
                        break;
                    case R.id.realplayer_ptzbtn_zoom_d:
                        btnPtzClickNew(5);
                        break;
                    case R.id.realplayer_ptzbtn_focus_u:
                        btnPtzClickNew(7);
                        break;
                    case R.id.realplayer_ptzbtn_focus_d:
                        btnPtzClickNew(8);
                        break;
                    case R.id.realplayer_ptzbtn_ris_u:
                        btnPtzClickNew(9);
                        break;
                    case R.id.realplayer_ptzbtn_ris_d:
                        btnPtzClickNew(10);
                        break;
                    case R.id.btn1_ptzview02:
                        // btn1 to btn3 select the mode in m_ptzControllType (1, 2 or 3) and
                        // relabel btn4 and btn5. Until one of them is pressed the type stays 0, so
                        // btn4 and btn5 send nothing and the btn6 dialog opens with an empty
                        // title.
                        initPTZBtnNew(btn1, btn2, btn3);
                        btn1.setTextColor(getResources().getColor(R.color.white));
                        btn1.setBackgroundDrawable(getResources().getDrawable(R.drawable.ptzbutton_bg));
                        btn4.setText(R.string.ptz_call);
                        btn5.setText(R.string.ptz_save);
                        m_ptzControllType = 1;
                        break;
                    case R.id.btn2_ptzview02:
                        m_ptzControllType = 2;
                        initPTZBtnNew(btn1, btn2, btn3);
                        btn2.setTextColor(getResources().getColor(R.color.white));
                        btn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.ptzbutton_bg));
                        btn4.setText(R.string.ptz_start);
                        btn5.setText(R.string.ptz_finish);
                        break;
                    case R.id.btn3_ptzview02:
                        m_ptzControllType = 3;
                        initPTZBtnNew(btn1, btn2, btn3);
                        btn3.setTextColor(getResources().getColor(R.color.white));
                        btn3.setBackgroundDrawable(getResources().getDrawable(R.drawable.ptzbutton_bg));
                        btn4.setText(R.string.ptz_start);
                        btn5.setText(R.string.ptz_finish);
                        break;
                    case R.id.btn4_ptzview02:
                        // Turns the zero-based dialog position into a one-based number, e.g.
                        // position 0 becomes preset, cruise or pattern 1.
                        m_currentSelect = m_select + 1;
                        Monitor chooseMonitor = getChooseMonitor();
                        if (chooseMonitor != null && chooseMonitor.getDevCart() != null) {
                            int did = chooseMonitor.getDevCart().getDeviceInfo().getDid();
                            // Converts the one-based channel number to zero-based for Logic, e.g.
                            // channel 1 is sent as 0.
                            int channelNum = chooseMonitor.getDevCart().getChannelNum() - 1;
                            if (m_ptzControllType == 1) {
                                m_logic.ptzCallPreset(did, channelNum, m_currentSelect);
                            } else if (m_ptzControllType == 2) {
                                // For cruise and pattern, btn4 passes true and btn5 passes false
                                // to the same call.
                                m_logic.ptzCtrlCreise(did, channelNum, m_currentSelect, true);
                            } else if (m_ptzControllType == 3) {
                                m_logic.ptzCtrlPattern(did, channelNum, m_currentSelect, true);
                            }
                        }
                        break;
                    case R.id.btn5_ptzview02:
                        // This branch does not recompute m_currentSelect from m_select. It uses
                        // the value last stored, which btn4 sets.
                        Monitor chooseMonitor2 = getChooseMonitor();
                        if (chooseMonitor2 != null && chooseMonitor2.getDevCart() != null) {
                            int did = chooseMonitor2.getDevCart().getDeviceInfo().getDid();
                            int channelNum = chooseMonitor2.getDevCart().getChannelNum() - 1;
                            if (m_ptzControllType == 1) {
                                m_logic.ptzSetPreset(did, channelNum, m_currentSelect);
                            } else if (m_ptzControllType == 2) {
                                m_logic.ptzCtrlCreise(did, channelNum, m_currentSelect, false);
                            } else if (m_ptzControllType == 3) {
                                m_logic.ptzCtrlPattern(did, channelNum, m_currentSelect, false);
                            }
                        }
                        break;
                    case R.id.btn6_ptzview02:
                        String title = "";
                        if (m_ptzControllType == 1) {
                            title = getResources().getString(R.string.ptz_select_preset);
                        } else if (m_ptzControllType == 2) {
                            title = getResources().getString(R.string.ptz_select_cruise);
                        } else if (m_ptzControllType == 3) {
                            title = getResources().getString(R.string.ptz_select_pattern);
                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(RealPlayerActivity.this);
                        //选择数字
                        builder.setTitle(title);
                        builder.setPositiveButton(R.string.alertOK, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 这是点击ok的时候触发的事件
                                btn6.setText("" + (m_select + 1));
                            }
                        });

                        builder.setNegativeButton(R.string.alertCancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                //这是点击取消的时候触发的事件
                            }
                        });


                        View dialog_view = LayoutInflater.from(RealPlayerActivity.this).inflate(R.layout.dialog_view, null);
                        ListView lv_dialog = (ListView) dialog_view.findViewById(R.id.lv_dialog_view);

                        List<String> data = new ArrayList<>();
                        // Offers numbers 1 to 255 as strings. List position i shows i + 1, which
                        // matches the m_select + 1 used elsewhere.
                        for (int i = 0; i < 255; i++) {
                            data.add((i + 1) + "");
                        }

                        DialogAdapter adapter = new DialogAdapter(data, m_select, RealPlayerActivity.this);
                        lv_dialog.setAdapter(adapter);
                        builder.setView(dialog_view);

                        Dialog dialog = builder.create();
                        dialog.show();
                        // Gravity and size are applied to the dialog's window after show(). The
                        // 220 x 350 dp size is converted to pixels for the current screen density.
                        Window dialogWindow = dialog.getWindow();
                        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        lp.width = DensityUtil.dip2px(RealPlayerActivity.this, 220);
                        lp.height = DensityUtil.dip2px(RealPlayerActivity.this, 350);
                        dialogWindow.setAttributes(lp);
                        break;
                }
            }
        };
        ptz_af.setOnClickListener(listener);
        ptz_up.setOnClickListener(listener);
        ptz_down.setOnClickListener(listener);
        ptz_left.setOnClickListener(listener);
        ptz_right.setOnClickListener(listener);
        ptz_zoomu.setOnClickListener(listener);
        ptz_zoomd.setOnClickListener(listener);
        ptz_focusu.setOnClickListener(listener);
        ptz_focusd.setOnClickListener(listener);
        ptz_risu.setOnClickListener(listener);
        ptz_risd.setOnClickListener(listener);
        btn1.setOnClickListener(listener);
        btn2.setOnClickListener(listener);
        btn3.setOnClickListener(listener);
        btn4.setOnClickListener(listener);
        btn5.setOnClickListener(listener);
        btn6.setOnClickListener(listener);
        m_ptzPagerViewsList = new ArrayList<View>();
        m_ptzPagerViewsList.add(view01);
        m_ptzPagerViewsList.add(view02);
        // Two fixed pages. The same View objects are added and removed each time instead of being
        // inflated again.
        PagerAdapter pagerAdapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                // Identity comparison works because instantiateItem returns the page View itself
                // as the key.
                return arg0 == arg1;
            }

            @Override
            public int getCount() {
                return m_ptzPagerViewsList.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The view must be removed here. A View can have only one parent, so adding it
                // again later without removing it first would fail.
                container.removeView(m_ptzPagerViewsList.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(m_ptzPagerViewsList.get(position));
                return m_ptzPagerViewsList.get(position);
            }
        };
        m_ptzPager.setAdapter(pagerAdapter);
        //开始时ptz界面不显示
        m_bottom.setVisibility(View.GONE);
        m_ptzPager.setVisibility(View.GONE);
    }

    /**
     * Switches the layout between portrait and landscape, then updates the renderer scale base. In
     * portrait only the grid icon matching m_DisplayWinCount (1, 4, 9 or 16) is highlighted; any
     * other count highlights none.
     */
    private void initScreen(boolean blnIsHorizontalScreen) {
        if (!blnIsHorizontalScreen) {
            m_winSelectImg01.setBackgroundResource(R.drawable.channelx1);
            m_winSelectImg04.setBackgroundResource(R.drawable.channelx4);
            m_winSelectImg09.setBackgroundResource(R.drawable.channelx9);
            m_winSelectImg16.setBackgroundResource(R.drawable.channelx16);
            if (m_DisplayWinCount == 1) {
                m_winSelectImg01.setBackgroundResource(R.drawable.channelx1_c);
            } else if (m_DisplayWinCount == 4) {
                m_winSelectImg04.setBackgroundResource(R.drawable.channelx4_c);
            } else if (m_DisplayWinCount == 9) {
                m_winSelectImg09.setBackgroundResource(R.drawable.channelx9_c);
            } else if (m_DisplayWinCount == 16) {
                m_winSelectImg16.setBackgroundResource(R.drawable.channelx16_c);
            }
        }
        if (!blnIsHorizontalScreen) {
            if (m_bottomTool.getVisibility() == View.GONE) {
                m_bottomTool.setVisibility(View.VISIBLE);
            }
            if (m_bottom.getVisibility() == View.GONE) {
                m_bottom.setVisibility(View.VISIBLE);
            }
            if (m_bottomWin.getVisibility() == View.GONE) {
                m_bottomWin.setVisibility(View.VISIBLE);
            }
            if (m_navigationBar.getVisibility() == View.GONE) {
                m_navigationBar.setVisibility(View.VISIBLE);
            }
            if (m_dataFlowView.getVisibility() == View.GONE) {
                m_dataFlowView.setVisibility(View.VISIBLE);
            }
            if (m_landToolBar.getVisibility() == View.VISIBLE) {
                m_landToolBar.setVisibility(View.GONE);
            }
            if (m_middleLayout.getVisibility() == View.GONE) {
                m_middleLayout.setVisibility(View.VISIBLE);
            }
            // In portrait, PTZ mode takes the bottom area in place of the window selector.
            if (m_isPTZCommandMode) {
                m_bottom.setVisibility(View.VISIBLE);
                m_ptzPager.setVisibility(View.VISIBLE);
                m_bottomWin.setVisibility(View.GONE);
            }
            // This check comes after the PTZ check on purpose. When both flags are set, the alarm
            // output panel wins and the PTZ pager is hidden again.
            if (m_showAlarmOut) {
                m_bottomWin.setVisibility(View.GONE);
                m_alarmOutput.setVisibility(View.VISIBLE);
                m_bottom.setVisibility(View.GONE);
                m_ptzPager.setVisibility(View.GONE);
            }
        } else {
            // Landscape hides every portrait bar and shows only m_landToolBar. It leaves
            // m_alarmOutput and m_ptzPager as they are.
            if (m_bottomTool.getVisibility() == View.VISIBLE) {
                m_bottomTool.setVisibility(View.GONE);
            }
            if (m_bottom.getVisibility() == View.VISIBLE) {
                m_bottom.setVisibility(View.GONE);
            }
            if (m_bottomWin.getVisibility() == View.VISIBLE) {
                m_bottomWin.setVisibility(View.GONE);
            }
            if (m_navigationBar.getVisibility() == View.VISIBLE) {
                m_navigationBar.setVisibility(View.GONE);
            }
            if (m_dataFlowView.getVisibility() == View.VISIBLE) {
                m_dataFlowView.setVisibility(View.GONE);
            }
            if (m_landToolBar.getVisibility() == View.GONE) {
                m_landToolBar.setVisibility(View.VISIBLE);
            }
            if (m_middleLayout.getVisibility() == View.VISIBLE) {
                m_middleLayout.setVisibility(View.GONE);
            }
        }

        AudjustScaleBaseValue(blnIsHorizontalScreen);
    }

    /**
     * Sets scaleBase to 0.18 in portrait and 0.48 in landscape on every monitor that has a
     * renderer. Monitors without a renderer are skipped, and a null or empty list changes nothing.
     */
    private void AudjustScaleBaseValue(boolean blnIsHorizontalScreen) {
        float dbScale;
        if (!blnIsHorizontalScreen) {
            dbScale = 0.18f;
        } else {
            dbScale = 0.48f;
        }
        if (m_monitorsList != null && m_monitorsList.size() > 0) {
            for (Monitor monitor : m_monitorsList) {
                if (monitor.getRenderer() != null) {
                    monitor.getRenderer().scaleBase = dbScale;
                }
            }
        }
    }

    /**
     * Copies the stored settings into the m_is* fields and sets the audio button to match. Only a
     * MonitorAudio value of 1 counts as on; any other value deselects the button. The portrait or
     * landscape variant is chosen from m_isHorizontalScreen, so that flag must be current before
     * this is called.
     */
    private void GetBaseSetting() {
        SettingInfo m_setInfo = SettingDBManager.getItem();
        m_isOpenAlram = m_setInfo.getAlarmContent();
        m_isOpenAudio = m_setInfo.getMonitorAudio();
        m_isOpenAlarmAudio = m_setInfo.getAlarmAudio();
        m_isRemoteShake = m_setInfo.getRemote();
        m_isSubStream = m_setInfo.getStream();
        m_isSaveToAlbum = m_setInfo.getSaveAlbum();
        if (m_isOpenAudio == 1) {
            if (!m_isHorizontalScreen) {
                selectAudioButtonNew();
            } else {
                selectAudioButtonLand();
            }
        } else {
            if (!m_isHorizontalScreen) {
                disselectAudioButtonNew();
            } else {
                disselectAudioButtonLand();
            }

        }
    }


    /**
     * Rebuilds the window pager with five inflated copies of the grid layout for DisplayWinCount.
     * A count other than 1, 4, 9 or 16 inflates nothing and leaves the list empty.
     */
    private void arrayWindow(final int DisplayWinCount) {
        m_viewPagerList = new ArrayList();
        // m_num is the number of entries in m_allDevicesChnNum, not a sum of their channels.
        m_num = m_allDevicesChnNum.size();
        for (int i = 0; i < 5; i++) {
            if (DisplayWinCount == 1) {
                View inflate = getLayoutInflater().inflate(R.layout.activity_realplayer_win01, null);
                m_viewPagerList.add(inflate);
            } else if (DisplayWinCount == 4) {
                View inflate = getLayoutInflater().inflate(R.layout.activity_realplayer_win04, null);
                m_viewPagerList.add(inflate);
            } else if (DisplayWinCount == 9) {
                View inflate = getLayoutInflater().inflate(R.layout.activity_realplayer_win09, null);
                m_viewPagerList.add(inflate);
            } else if (DisplayWinCount == 16) {
                View inflate = getLayoutInflater().inflate(R.layout.activity_realplayer_win16, null);
                m_viewPagerList.add(inflate);
            }
        }
        m_winPager.setLastValue(-1);
        m_winPagerAdapter = new WinPagerAdapter(m_viewPagerList);
        m_winPager.setAdapter(m_winPagerAdapter);
        // Play views are set up for index 0 before the pager jumps to item 5000. 5000 is a
        // multiple of the five pages.
        initPlayView(0);
        m_winPager.setCurrentItem(5000);
        initShowAllControlsNew();

        // The page-change and touch listeners are attached only after the initial item is set.
        m_winPager.setChangeViewCallback(new viewPagerPageChangeListener());
        m_winPager.setOnTouchListener(new ViewPagerOnTouchListenerNew());

    }

    /**
     * Resets all 16 slots whatever the current grid size. Slots numbered above the device count
     * show the add button, e.g. with 3 entries in m_devCartsList, slots 4 to 16 show it. Detail
     * text, progress, refresh and REC indicators are hidden in every slot.
     */
    private void initShowAllControlsNew() {
        for (int i = 1; i <= 16; i++) {
            if (i > m_devCartsList.size()) {
                showAddButtonNew(i, true);
            } else {
                showAddButtonNew(i, false);
            }
            showDetailTextNew(i, false);
            showProgressBarNew(i, false);
            showRefreshButtonNew(i, false);
            showRECImageNew(i, false);
        }
    }
}
