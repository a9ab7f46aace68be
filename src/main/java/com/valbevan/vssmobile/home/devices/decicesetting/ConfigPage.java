/*
 * Holds what the two settings pages share. The constructor looks up the device by the activity's
 * device key and inflates the page into the navigation bar's parent. modify shows a progress
 * dialog and passes m_modifyHandler to MagicBox.modifyDevice. The handler closes the dialog and
 * toasts the outcome, and calls changeTag only when what is 0.
 */
package com.valbevan.vssmobile.home.devices.decicesetting;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.core.MagicBox;
import com.valbevan.vssmobile.entity.DeviceInfo;

/**
 * What the basic and advanced pages of DeviceSettingActivity share: the device ("deviceKey" = did),
 * the page's view, added below the navigation bar, and the save through MagicBox.modifyDevice.
 */
class ConfigPage {
    protected DeviceSettingActivity m_activity;
    protected DeviceInfo m_dev;
    protected View m_view;
    private ProgressDialog m_dialog = null;

    ConfigPage(DeviceSettingActivity activity, int layout) {
        m_activity = activity;
        m_dev = MagicBox.instance().getDeviceInfoFromDid(activity.getDeviceKey());
        // An unknown key yields an empty DeviceInfo, so the pages can read fields without a null
        // check.
        if (m_dev == null) m_dev = new DeviceInfo();
        ViewGroup root = (ViewGroup) activity.navigationBar.getParent();
        // Inflating with attachToRoot false and then calling addView applies the root's layout
        // params and adds the view exactly once.
        m_view = LayoutInflater.from(activity).inflate(layout, root, false);
        root.addView(m_view);
    }

    /** On success the activity refreshes the device list and closes. */
    void modify(DeviceInfo dev) {
        m_dialog = ProgressDialog.show(m_activity, m_activity.getString(R.string.HUDTitle),
                m_activity.getString(R.string.devsetting_saving));
        MagicBox.instance().modifyDevice(dev, m_modifyHandler);
    }

    private Handler m_modifyHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissDialog();
            if (msg.what == 0) {
                Toast.makeText(m_activity, R.string.devsetting_save_success, Toast.LENGTH_SHORT).show();
                m_activity.changeTag();
            } else {
                Toast.makeText(m_activity, R.string.devsetting_save_fail, Toast.LENGTH_SHORT).show();
            }
        }
    };

    public void dismissDialog() {
        // The dialog may be null before any save, or already gone, so both cases are checked.
        if (m_dialog != null && m_dialog.isShowing()) m_dialog.dismiss();
    }
}
