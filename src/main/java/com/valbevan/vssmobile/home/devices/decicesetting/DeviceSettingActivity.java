/*
 * Device settings screen for one device, picked by the Integer "deviceKey" intent extra. onCreate
 * builds the basic and advanced config pages and registers itself in Common. It then posts message
 * 0, so the screen opens already in save mode with the basic page editable. The navigation bar's
 * tag, EDIT or SAVE, records the mode: in EDIT the right button makes the page Profile reports as
 * current editable, and in SAVE it has the basic page save. Leaving by the back key or the exit
 * path asks to save first whenever the basic page reports changes.
 */
package com.valbevan.vssmobile.home.devices.decicesetting;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.VSSApplication;
import com.valbevan.vssmobile.common.Common;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.utils.Profile;
import com.valbevan.vssmobile.view.DeviceUINavigationBar;

/**
 * 设备管理的设备设置界面
 */

public class DeviceSettingActivity extends FragmentActivity {
    DeviceUINavigationBar navigationBar;
    /**
     * Tag values stored on the navigation bar; the click handler compares the bar's tag against
     * these same instances.
     */
    private final String EDIT = "edit";
    private final String SAVE = "save";
    /**
     * Page indexes matched against Profile's current settings page index: 0 is the basic page, 1
     * the advanced one.
     */
    private final int BASICCONFID = 0;
    private final int ADVANCEDCONFID = 1;
    private Profile profile;
    //设备索引
    public int m_DeviceKey;
    private VSSApplication m_vssApplication;
    /**
     * Only message code the handler reacts to; onCreate sends it to enter save mode.
     */
    private static final int M_SAVE = 0;
    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_device_setting);
        content = this;
        m_vssApplication = VSSApplication.getInstance();
        m_vssApplication.addActivity(this);
        profile = Profile.getInstance(content);
        initData();
        initView();
        // The two pages register with Common; the message posted below needs the basic one.
        new BasicConfig(this);
        new AdvancedConfig(this);
        Common.getInstance().setDeviceSettingActivity(this);
        // Queued rather than run inline, so it executes on the main thread after onCreate returns,
        // when both pages exist and the basic page is registered.
        handler.sendEmptyMessage(0);
    }

    //静态Context
    public static Context content;
    /**
     * Gives the most recently created instance until that instance is destroyed; null before any
     * onCreate or after onDestroy clears it.
     */
    public static Context getContent() {
        return content;
    }

    //初始化数据
    private void initData() {
        Profile.getInstance(content);
        // The launching intent must carry an Integer under "deviceKey"; if it is absent, unboxing
        // null throws NullPointerException.
        m_DeviceKey = (Integer) getIntent().getSerializableExtra("deviceKey");
        LogUtil.i("dev-20160912 ", "设备索引 = " + m_DeviceKey);

    }
    private void initView() {
        navigationBar = (DeviceUINavigationBar) findViewById(R.id.navigation_device_setting);
        navigationBar.getBtn_right().setOnClickListener(new DeviceUINavigationBarClickListener());
        navigationBar.getBtn_left().setOnClickListener(new DeviceUINavigationBarClickListener());
        navigationBar.setStrTitle(getResources().getString(R.string.devmanage_devmanage_setting));
        navigationBar.getBtn_right().setImageResource(R.drawable.edit);
        // Starts in EDIT, but the message queued in onCreate moves it to SAVE right after.
        navigationBar.setTag(EDIT);



    }


    //添加更新UI 界面
Handler handler = new Handler(){
    @Override
    public void handleMessage( Message msg ) {
        switch (msg.what){
            case M_SAVE:
                navigationBar.setTag(SAVE);
                navigationBar.getBtn_right().setImageResource(R.drawable.preservation);
                Common.getInstance().getBasicconfig().basic_edit();
                break;
        }
    }
};
    /**
     * Returns the bar to EDIT, asks the device list screen registered in Common, if there is one,
     * to reload its devices, then closes this screen.
     */
    public void changeTag() {
        navigationBar.setTag(EDIT);
        navigationBar.getBtn_right().setImageResource(R.drawable.edit);
        if(com.valbevan.vssmobile.common.Common.getInstance().getDeviceManageActivityTwo() != null){
            com.valbevan.vssmobile.common.Common.getInstance().getDeviceManageActivityTwo().getDevicesData();
        }
        finish();
    }
    /**
     * 获取当前设备索引
     *
     */
    public int getDeviceKey() {
        return m_DeviceKey;
    }

    //Edit And Exit Button click listener
    private class DeviceUINavigationBarClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The clicked button's tag, parsed as an integer, chooses the action: 1 takes the exit
            // path, 2 the edit/save path; a non-numeric tag throws NumberFormatException.
            int who =Integer.parseInt(v.getTag().toString());
            switch (who){
                case 1:
                    // Unsaved changes on the basic page open the save prompt instead of closing.
                    if(Common.getInstance().getBasicconfig().isChange()){
                        createSaveDialog();
                    }else{
// 监听退出按钮，退出该Activity
                        finish();
                    }
                    break;
                case 2:
                    LogUtil.i("dev","编辑和保存按钮");
                    if(navigationBar.getTag() == EDIT ){
                        navigationBar.setTag(SAVE);
                        navigationBar.getBtn_right().setImageResource(R.drawable.preservation);
                        // Only the page shown now becomes editable; an index other than 0 or 1
                        // switches the icon and mode but makes nothing editable.
                        if (profile.getDevsettingPager_Index() == ADVANCEDCONFID) {
                            Common.getInstance().getAdvancedconfig().edit();
                            LogUtil.i("dev-20160912 ", "高级配置，点击了编辑");
                        } else if (profile.getDevsettingPager_Index() == BASICCONFID) {
                            Common.getInstance().getBasicconfig().basic_edit();
                            LogUtil.i("dev-20160912 ", "基本配置，点击了编辑");
                        }
                    }else if(navigationBar.getTag() == SAVE){
                        // From either page, the basic page saves the edits of both.
                        Common.getInstance().getBasicconfig().basic_save();
                    }
                    break;
            }
        }
    }



    @Override
    public void finish() {
        super.finish();
        // Removed from the application's list here and again in onDestroy(), which also covers
        // destruction without finish().
        m_vssApplication.removeActivity(this);
    }

    //创建弹出框
    private void createSaveDialog() {
        // Confirm has the basic page save; cancel discards the changes by closing the screen.
        final AlertDialog alertDialog = new AlertDialog.Builder((Context) DeviceSettingActivity.this, R.style.save_dialog).create();
        alertDialog.show();
        View dialogal = this.getLayoutInflater().inflate(R.layout.event_set_dialog, null);
        Window window = alertDialog.getWindow();
        window.setContentView(dialogal);

        WindowManager m = this.getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        // Sized from the display. For example, on a 1080x1920 portrait screen, 0.16*1920 gives a
        // height of 307 and 0.80*1080 a width of 864 pixels, and the int casts truncate.
        p.height = (int) (d.getHeight() * 0.16);
        p.width = (int) (d.getWidth() * 0.80);
        window.setAttributes(p);

        TextView confrim = (TextView) dialogal.findViewById(R.id.event_set_confrim);
        TextView cancel = (TextView) dialogal.findViewById(R.id.event_set_cancel);
        TextView title = (TextView) dialogal.findViewById(R.id.title);
        title.setText(getString(R.string.device_setting_dialog_title));
        confrim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                alertDialog.dismiss();
                Common.getInstance().getBasicconfig().basic_save();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                alertDialog.dismiss();
                finish();
            }
        });
    }
    @Override
    public boolean onKeyDown( int keyCode, KeyEvent event ) {
        // Back runs the same unsaved-changes check as the exit path and is always consumed; other
        // keys get default handling.
        if(event.getKeyCode() ==  KeyEvent.KEYCODE_BACK){
            boolean changed = Common.getInstance().getBasicconfig().isChange();
            if(changed){
                createSaveDialog();
            }else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Any exception while closing the basic page's dialog is only printed, so the removal and
        // cleanup below still run.
        try {
            Common.getInstance().getBasicconfig().dismissDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
        m_vssApplication.removeActivity(this);
        // Clears the static reference only when it still points at this instance, so a newer
        // screen's reference survives.
        if (content == this) {
            content = null;
        }
        super.onDestroy();
    }
}
