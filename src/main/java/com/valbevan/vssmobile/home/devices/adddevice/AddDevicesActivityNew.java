/*
 * Adds a device in two stages. First it checks the form locally on the UI thread. Then a worker
 * thread asks Logic.checkDevice whether the device answers within 20 seconds, and only an online
 * device goes to MagicBox.addDevice. Both the check's error and the add result arrive on
 * addDeviceHandler, which is created with the activity and so handles them on the main thread. The
 * handler dismisses the progress dialog and either advances the default-name counter and finishes,
 * or shows an error. m_nDeviceType, set by the radio group, decides which fields are shown and
 * which DeviceInfo and login fields are filled.
 */
package com.valbevan.vssmobile.home.devices.adddevice;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.valbevan.mobilelogic.LOGIC_DEVICE_LOGIN_PARAM;
import com.valbevan.mobilelogic.LOGIC_DEVICE_STATE;
import com.valbevan.mobilelogic.Logic;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.core.MagicBox;
import com.valbevan.vssmobile.db.DeviceInfoDBManager;
import com.valbevan.vssmobile.db.P2PDBManger;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.utils.SystemUtils;
import com.valbevan.vssmobile.view.DeviceUINavigationBar;

/**
 * Adds a device to the local list (local view) by IP address (deviceType 0), P2P uuid (1) or
 * domain (2), the kinds MagicBoxImpl.convertDeviceInfo connects to, after AddP2PDeviceActivity's
 * checks and a Logic.checkDevice. Result 2 after an add.
 */
public class AddDevicesActivityNew extends BaseActivity {
    private DeviceUINavigationBar m_navigationBar = null;
    private EditText m_devNameEditText = null;
    private EditText m_addrEditText = null;
    private EditText m_portEditText = null;
    private EditText m_userEditText = null;
    private EditText m_passwdEditText = null;
    /**
     * Stays 0, the IP kind, until the radio group reports a change.
     */
    private int m_nDeviceType = 0;
    /**
     * Shown in addDevice before the worker thread starts, so the handler always has a dialog to
     * dismiss.
     */
    private ProgressDialog m_dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_adddevicesnew);

        m_navigationBar = (DeviceUINavigationBar) findViewById(R.id.navigation_adddevicesnew);
        m_devNameEditText = (EditText) findViewById(R.id.adddevnew_devname);
        m_addrEditText = (EditText) findViewById(R.id.adddevnew_addr);
        m_portEditText = (EditText) findViewById(R.id.adddevnew_port);
        m_userEditText = (EditText) findViewById(R.id.adddevnew_user);
        m_passwdEditText = (EditText) findViewById(R.id.adddevnew_passwd);

        View.OnClickListener navigationListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag 1 is back and tag 2 is confirm.
                switch (SystemUtils.ConvertObjectToInt(v.getTag(), 0)) {
                    case 1: finish(); break;
                    case 2: addDevice(); break;
                }
            }
        };
        m_navigationBar.getBtn_left().setOnClickListener(navigationListener);
        m_navigationBar.getBtn_right().setOnClickListener(navigationListener);

        ((RadioGroup) findViewById(R.id.adddevnew_type)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the P2P and domain buttons maps to 0, the IP kind.
                m_nDeviceType = checkedId == R.id.adddevnew_type_p2p ? 1 : checkedId == R.id.adddevnew_type_domain ? 2 : 0;
                // A P2P device is reached by uuid and password only.
                int visibility = m_nDeviceType == 1 ? View.GONE : View.VISIBLE;
                m_portEditText.setVisibility(visibility);
                m_userEditText.setVisibility(visibility);
                m_addrEditText.setHint(m_nDeviceType == 1 ? R.string.adddev_hint_uuid
                        : m_nDeviceType == 2 ? R.string.adddev_hint_domain : R.string.adddev_hint_ip);
            }
        });

        // The default name is one past the stored index, padded to two digits. An index of 4 gives
        // "Device 05". An index of 99 gives "Device 100".
        m_devNameEditText.setText(String.format("Device %02d", P2PDBManger.getDefaultMaxIndex() + 1));
    }

    private void addDevice() {
        String devname = m_devNameEditText.getText().toString();
        String addr = m_addrEditText.getText().toString();
        // The checks run in order, and the first failing one shows its toast and returns before
        // anything is built.
        if (devname.equals("")) {
            Toast.makeText(this, R.string.alertMsg31, Toast.LENGTH_SHORT).show();
            return;
        }
        if (addr.equals("")) {
            Toast.makeText(this, R.string.adddev_alertAddr, Toast.LENGTH_SHORT).show();
            return;
        }
        // A single space anywhere in the address rejects it.
        if (addr.indexOf(" ") != -1) {
            Toast.makeText(this, R.string.adddev_alertAddrSpace, Toast.LENGTH_SHORT).show();
            return;
        }
        // A name must be unique across all stored devices. A duplicate address is rejected only
        // for P2P uuids; repeated IPs or domains are accepted.
        for (DeviceInfo _devInfo : DeviceInfoDBManager.getDeivceInfoList()) {
            if (_devInfo.getDevname().equals(devname)) {
                Toast.makeText(this, R.string.addDev_alertMsg1, Toast.LENGTH_SHORT).show();
                return;
            }
            if (m_nDeviceType == 1 && _devInfo.getUuid().equals(addr)) {
                Toast.makeText(this, R.string.addDev_alertMsg2, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        final DeviceInfo devInfo = new DeviceInfo();
        devInfo.setDeviceType(m_nDeviceType);
        devInfo.setDevname(devname);
        devInfo.setPasswd(m_passwdEditText.getText().toString());
        // A P2P device gets only the uuid, so port and user text left over from another kind is
        // ignored.
        if (m_nDeviceType == 1) {
            devInfo.setUuid(addr);
        } else {
            if (m_nDeviceType == 0) devInfo.setIpaddr(addr);
            else devInfo.setDomain(addr);
            devInfo.setnPort(m_portEditText.getText().toString());
            devInfo.setUserName(m_userEditText.getText().toString());
        }

        final LOGIC_DEVICE_LOGIN_PARAM param = new LOGIC_DEVICE_LOGIN_PARAM();
        // Protocol is 1 for P2P and 0 for both IP and domain. The ip field carries the typed
        // address whatever its kind.
        param.protocol = m_nDeviceType == 1 ? 1 : 0;
        param.ip = addr;
        // The port text is converted with 8000 given as ConvertStringToInt's default. P2P sends
        // port 0 and an empty user.
        param.port = m_nDeviceType == 1 ? 0 : SystemUtils.ConvertStringToInt(devInfo.getnPort(), 8000);
        param.user = m_nDeviceType == 1 ? "" : devInfo.getUserName();
        param.pwd = devInfo.getPasswd();
        m_dialog = ProgressDialog.show(this, getString(R.string.HUDTitle), getString(R.string.HUDMsg1));
        new Thread() {
            @Override
            public void run() {
                // As AddP2PDeviceActivity: only a device that answers is added; otherwise its error.
                LOGIC_DEVICE_STATE state = Logic.instance().checkDevice(param, 20000);
                if (state.online) {
                    devInfo.setOnline("1");
                    // The channel count reported by the check is stored as a string.
                    devInfo.setnChnNum("" + state.channels);
                    MagicBox.instance().addDevice(devInfo, addDeviceHandler);
                } else {
                    // The device's error code becomes msg.what, which the handler maps to a
                    // message.
                    SystemUtils.safeSendEmptyMessage(addDeviceHandler, state.error);
                }
            }
        }.start();
    }

    private Handler addDeviceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            m_dialog.dismiss();
            if (msg.what == 0) {//添加成功
                Toast.makeText(AddDevicesActivityNew.this, R.string.alertMsg62, Toast.LENGTH_SHORT).show();
                // The counter advances only after a successful add, so a failed attempt keeps the
                // same default name next time.
                P2PDBManger.setDefaultMaxIndex(P2PDBManger.getDefaultMaxIndex() + 1);
                // Result code 2 makes the device screen refresh its list.
                setResult(2);
                finish();
            } else {
                // 1 timeout, -3 wrong password, -4 device locked, anything else a failure.
                Toast.makeText(AddDevicesActivityNew.this, msg.what == 1 ? R.string.playerview_detailtext_devTimeout
                        : msg.what == -3 ? R.string.alertMsg14 : msg.what == -4 ? R.string.alertMsg15 : R.string.alertMsg5,
                        Toast.LENGTH_SHORT).show();
            }
        }
    };
}
