/*
 * Adds a P2P device from a name, UUID and password that the user either types in or gets by
 * scanning a code, checks them against locally stored devices, then registers the device through
 * one of two paths. In onCreate the views are wired up and a default name is filled in. The scan
 * button starts CaptureActivity with request code 1, and onActivityResult parses the returned text
 * into the UUID and password fields. The confirm button calls verifyAddDevice, which validates the
 * input, builds m_addDeviceInfo and the login param, and starts a worker thread. The worker's
 * results come back to the UI thread through the Handler fields, which dismiss the progress dialog
 * and clear the re-entry flag.
 */
package com.valbevan.vssmobile.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.valbevan.mobilelogic.LOGIC_DEVICE_LOGIN_PARAM;
import com.valbevan.mobilelogic.LOGIC_DEVICE_STATE;
import com.valbevan.mobilelogic.Logic;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.common.VerType;
import com.valbevan.vssmobile.core.MagicBox;
import com.valbevan.vssmobile.db.P2PDBManger;
import com.valbevan.vssmobile.db.PushDBManager;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.entity.RegisterDevice;
import com.valbevan.vssmobile.http.HttpCenter;
import com.valbevan.vssmobile.utils.Constants;
import com.valbevan.vssmobile.utils.DataCenter;
import com.valbevan.vssmobile.utils.LogUtil;
import com.valbevan.vssmobile.utils.Profile;
import com.valbevan.vssmobile.utils.SystemUtils;
import com.valbevan.vssmobile.view.DeviceUINavigationBar;
import com.zbar.lib.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddP2PDeviceActivity extends BaseActivity {
    /**
     * Static, so the value outlives a single screen instance; verifyAddDevice reassigns it from
     * the build version before the worker thread reads it.
     */
    private static int m_P2PType = 1;
    /**
     * Both tags are searched case-insensitively in scanned text to choose the line-based parser
     * over the key-value parser.
     */
    private static String m_LTSTag = "www.LTSecurityinc.com";
    private static String m_HIKTag = "www.hikvision.com";

    private Logic m_logic;
    private ClickOnListener 		m_clickOnListener 						= null;
    private DeviceUINavigationBar 	m_navigationBar 						= null;
    private View 					m_hideView 								= null;
    /**
     * Shown while the worker thread runs; every result handler dismisses it, whatever the outcome.
     */
    ProgressDialog m_dialog = null;

    private EditText 				m_p2pDevNameEditText 	  				= null;
    private EditText 			 	m_p2pDevUUIDEditText 	  				= null;
    private EditText 				m_p2pPasswdEditText 	  				= null;

    private ImageView 				m_scan2codeButton 						= null;

    /**
     * The device being added, shared between verifyAddDevice, the worker threads and the result
     * handlers.
     */
    DeviceInfo						m_addDeviceInfo 						= null;
    /**
     * Filled in by verifyAddDevice and read by checkDevice both in the direct worker path and in
     * the fallback handler's thread.
     */
    LOGIC_DEVICE_LOGIN_PARAM param = new LOGIC_DEVICE_LOGIN_PARAM();

    private Profile m_profile;
    private PushDBManager m_pushDB;
    private P2PDBManger p2pdb;
    /** 是否正在验证添加设备 */
    private boolean m_IsVerifyAddDevice = false;
    /**
     * Set inside the worker thread while a check or registration call is running; it is tested
     * before the dialog is shown and again inside the thread.
     */
    private boolean isRunning = false;
    /** 添加设备结果处理 */
    private static Handler m_AddDeviceResultHandler = null;
    /**
     * Stores the handler in a static field, so it is shared by all instances of this screen.
     */
    public static void SetAddDeviceResultHandler(Handler handler) { m_AddDeviceResultHandler = handler; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_logic = Logic.instance();
        p2pdb = P2PDBManger.getInstance(this);
        m_profile = Profile.getInstance(this);
        m_pushDB = PushDBManager.getInstance(this);
        // Android requires window features to be requested before setContentView adds content;
        // reversing the two calls throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_addp2pdevice);

        m_clickOnListener = new ClickOnListener();

        m_navigationBar    = (DeviceUINavigationBar)this.findViewById(R.id.navigation_addp2pdevice);
        m_hideView 		   = this.findViewById(R.id.home_addp2pdevice_hide_layout);
        m_p2pDevNameEditText   = (EditText)this.findViewById(R.id.home_addp2pdevice_p2p_devname);
        m_p2pDevUUIDEditText   = (EditText)this.findViewById(R.id.home_addp2pdevice_p2p_devuuid);
        m_p2pPasswdEditText    = (EditText)this.findViewById(R.id.home_addp2pdevice_p2p_passwd);

        m_scan2codeButton  	= (ImageView)this.findViewById(R.id.home_addp2pdevice_p2p_2code);

        m_navigationBar.getBtn_left().setOnClickListener(new NavigationClickListener());
        m_navigationBar.getBtn_right().setOnClickListener(new NavigationClickListener());

        m_hideView.setOnClickListener(m_clickOnListener);
        m_scan2codeButton.setOnClickListener(m_clickOnListener);

        // For example, if the stored max index is 4, the field shows "Device 05"; %02d pads only
        // to two digits, so index 123 gives "Device 124".
        int nMaxIndex = P2PDBManger.getDefaultMaxIndex();
        String devname = String.format("Device %02d", (nMaxIndex + 1));

        m_p2pDevNameEditText.setText(devname);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Matches the request code passed to startActivityForResult by the scan button.
            case 1: // 扫描二维码
                // 依据扫描到的二维码进行相关处理
                if ( resultCode == Activity.RESULT_OK ) {
                    // CaptureActivity returns the decoded text under the "result" extra.
                    String str = data.getExtras().getString( "result" );

                    boolean blnHaveUUID = false;//标识是否成功解析出UUID
                    // For the two Laview builds the text is sorted three ways: vendor-tagged,
                    // SN:/VN: key-value, or raw text.
                    if ( Constants.Ver == VerType.VSS_Laveiew_Mobile ||
                            Constants.Ver == VerType.VSS_Laview_Patrol
                            ) {
                        if (str.toUpperCase().indexOf(m_LTSTag.toUpperCase()) == -1
                                && str.toUpperCase().indexOf(m_HIKTag.toUpperCase()) == -1) {
                            // Example: "SN:AB12;VN:cd" yields SN "AB12" for the UUID field and VN
                            // "CD" for the password field, because the VN value is upper-cased.
                            if (str.toUpperCase().indexOf("VN:") != -1 && str.toUpperCase().indexOf("SN:") != -1) {
                                Map<String, Object> MNInfos = parseMNDeviceCode(str);

                                if (MNInfos.containsKey("SN")) {
                                    String strSN = MNInfos.get("SN").toString();
                                    m_p2pDevUUIDEditText.setText(strSN);
                                    blnHaveUUID = true;
                                }
                                if (MNInfos.containsKey("VN")) {
                                    //面向MagicNest的设备二维码解析出来后，需要转换为大写
                                    String strVN = SystemUtils.getMapItem("VN", MNInfos).toUpperCase();
                                    m_p2pPasswdEditText.setText(strVN);
                                }
                                m_P2PType = 1;
                            } else {
                                if (Constants.Ver == VerType.VSS_Base) {
                                    String[] infos = parsecode(str);

                                    if (infos != null && infos.length >= 2) {
                                        m_p2pDevUUIDEditText.setText(infos[0]);
                                        m_p2pPasswdEditText.setText(infos[1]);
                                        blnHaveUUID = true;
                                    }
                                    m_P2PType = 0;
                                } else {
                                    // Untagged text without SN:/VN: markers is taken whole as the
                                    // UUID.
                                    m_p2pDevUUIDEditText.setText(str);
                                    blnHaveUUID = true;
                                    m_P2PType = 1;
                                }
                            }
                        } else {
                            // A vendor-tagged code carries the serial on its second line; the
                            // password comes from the parser's fixed value.
                            Map<String, Object> MNInfos = parseLTSHIKDeviceCode(str);

                            if (MNInfos.containsKey("SN")) {
                                String strSN = MNInfos.get("SN").toString();
                                m_p2pDevUUIDEditText.setText(strSN);
                                blnHaveUUID = true;
                            }
                            if (MNInfos.containsKey("VN")) {
                                m_p2pPasswdEditText.setText(MNInfos.get("VN").toString());
                            }
                            m_P2PType = 1;
                        }
                    } else {
                        // Other builds: VSS_Base expects ";;"-separated fields, and any other
                        // build uses the raw text as the UUID.
                        if (Constants.Ver == VerType.VSS_Base) {
                            String[] infos = parsecode(str);

                            if (infos != null && infos.length >= 2) {
                                m_p2pDevUUIDEditText.setText(infos[0]);
                                m_p2pPasswdEditText.setText(infos[1]);
                                blnHaveUUID = true;
                            }
                            m_P2PType = 0;
                        } else {
                            m_p2pDevUUIDEditText.setText(str);
                            blnHaveUUID = true;
                            m_P2PType = 0;
                        }
                    }

                    // A password alone does not count as success; the error toast appears only
                    // when no UUID was filled in.
                    if(!blnHaveUUID) {
                        Toast toast = Toast.makeText(this, R.string.codeError, Toast.LENGTH_LONG);
                        // The vertical margin is a fraction of the screen height, so the toast
                        // sits 7% higher than its default position.
                        toast.setMargin(0, 0.07f);
                        toast.show();
                    }
                }
                break;
        }
    }

    private class NavigationClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The navigation buttons carry tags 1 (back) and 2 (confirm); 0 is the fallback value,
            // and it matches no case, so such a click does nothing.
            int obj = SystemUtils.ConvertObjectToInt(v.getTag(), 0);
            switch (obj) {
                case 1: // 返回
                    AddP2PDeviceActivity.this.finish();
                    break;

                case 2: // 确定
                    verifyAddDevice();
                    break;

                default:
                    break;
            }
        }
    }

    private class ClickOnListener implements View.OnClickListener{

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                // Tapping the background area hides the soft keyboard.
                case R.id.home_addp2pdevice_hide_layout:{
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;

                case R.id.home_addp2pdevice_p2p_2code:{
                    Intent intent = new Intent();
                    intent.setClass(AddP2PDeviceActivity.this, CaptureActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing scanner instance in the task and
                    // finishes the activities above it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent,1);
                }
                break;

                default:
                    break;
            }

        }
    }

    private void verifyAddDevice() {
        // Re-entry guard against repeated confirm taps. Every early return below clears the flag
        // so the user can retry; otherwise one of the result handlers clears it.
        if(m_IsVerifyAddDevice) return;
        m_IsVerifyAddDevice = true;

        if(m_p2pDevNameEditText.getText().toString().equals("")){
            Toast.makeText(this, R.string.alertMsg2, Toast.LENGTH_SHORT).show();
            m_IsVerifyAddDevice = false;
            return;
        }
        if(m_p2pDevUUIDEditText.getText().toString().equals("")){
            Toast.makeText(this, R.string.alertMsg2, Toast.LENGTH_SHORT).show();
            m_IsVerifyAddDevice = false;
            return;
        }

        int nLength = m_p2pDevUUIDEditText.getText().toString().length();
        // Only the space character is rejected; tabs and other whitespace pass this check.
        int i = m_p2pDevUUIDEditText.getText().toString().indexOf(" ");
        if(i != -1){
            Toast.makeText(this, R.string.alertMsg50, Toast.LENGTH_SHORT).show();
            m_IsVerifyAddDevice = false;
            return;
        }

        DeviceInfo devInfo = new DeviceInfo();
        devInfo.setDeviceType(1);
        devInfo.setDevname(m_p2pDevNameEditText.getText().toString());
        devInfo.setUuid(m_p2pDevUUIDEditText.getText().toString());
        devInfo.setPasswd(m_p2pPasswdEditText.getText().toString());
        // Every device added here gets this fixed user name.
        devInfo.setUserName("genius");


        // The UUID is passed in the ip slot of the login param, with protocol 1.
        param.protocol = 1;
        param.ip = m_p2pDevUUIDEditText.getText().toString();
        param.pwd = m_p2pPasswdEditText.getText().toString();

        // The build decides the path. Laview builds use type 1, the HTTP registration; all other
        // builds use type 0, a direct device check. This replaces any value set during scanning.
        if (Constants.Ver == VerType.VSS_Laview_Patrol || Constants.Ver == VerType.VSS_Laveiew_Mobile) {
            m_P2PType = 1;
        } else {
            m_P2PType = 0;
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

        // Name duplicates are checked before UUID duplicates for each stored device; both
        // comparisons use String.equals, so they are exact and case-sensitive.
        for(DeviceInfo _devInfo : p2pdb.getP2PDeviceList()){
            if(_devInfo.getDevname().equals(devInfo.getDevname())){
                Toast.makeText(this, R.string.addDev_alertMsg1, Toast.LENGTH_SHORT).show();
                m_IsVerifyAddDevice = false;
                return;
            }
            if(_devInfo.getUuid().equals(devInfo.getUuid()) && !devInfo.getUuid().equals("")){
                Toast.makeText(this, R.string.addDev_alertMsg2, Toast.LENGTH_SHORT).show();
                m_IsVerifyAddDevice = false;
                return;
            }
        }

        m_addDeviceInfo = devInfo;
        m_addDeviceInfo.setP2PType(m_P2PType);

        // The dialog and the thread start only when no call is marked as running; otherwise the
        // confirm tap leaves m_IsVerifyAddDevice set.
        if(!isRunning) {
            m_dialog = ProgressDialog.show(this,
                    getResources().getString(R.string.HUDTitle),
                    getResources().getString(R.string.HUDMsg1));

            new Thread() {
                @Override
                public void run() {
                    if (!isRunning) {
                        isRunning = true;
                        if (m_P2PType == 1) {
                            // The call receives addHandler and the fallback handler; which of them
                            // gets a message is decided inside HttpCenter.
                            HttpCenter.registerMNDevices(m_addDeviceInfo.getUuid(), m_addDeviceInfo.getPasswd(),
                                    "", "", "", addHandler, addResultNotHaveMNDeviceAndVerifyVSSDeviceHandler);
                        } else {
                            // This blocks the worker thread until checkDevice returns; it is given
                            // a timeout argument of 20000.
                            LOGIC_DEVICE_STATE returnObject = m_logic.checkDevice(param, 20000);
                            LogUtil.i("jhk_20170307", "添加设备返回值  online = " + returnObject.online +
                                    "|| 断线错误码 error = " + returnObject.error + "|| channels = " + returnObject.channels);
                            if (returnObject.online) {
                                m_addDeviceInfo.setOnline("1");
                                m_addDeviceInfo.setnChnNum("" + returnObject.channels);
                                if (m_addDeviceInfo != null) {
                                    LogUtil.i("jhk_20161018", "登录成功-" + returnObject);
                                    MagicBox.instance().addDevice(m_addDeviceInfo, addDeviceHandler);
                                }
                            } else {
                                // The device's error code becomes msg.what, which addDeviceHandler
                                // maps to a toast.
                                SystemUtils.safeSendEmptyMessage(addDeviceHandler, returnObject.error);
                            }
                        }
                        // Cleared once the call returns, even though the registration handlers may
                        // still be waiting for results.
                        isRunning = false;
                    }
                }
            }.start();
        }
    }

    private Handler addDeviceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            m_IsVerifyAddDevice = false;
            m_dialog.dismiss();
            // Codes: 0 means added, 1 means timeout, -2 means connection failed, -3 means wrong
            // password, -4 means device locked; -1 and any other value show the generic failure
            // toast.
            switch (msg.what){
                case 0:{//添加成功
                    LogUtil.i("jhk_20161018", "成功-" + msg.what);
                    Toast.makeText(AddP2PDeviceActivity.this, R.string.alertMsg62, Toast.LENGTH_SHORT).show();
                    // Raising the stored index makes the next opening of this screen suggest the
                    // next device number.
                    P2PDBManger.setDefaultMaxIndex( P2PDBManger.getDefaultMaxIndex() + 1);
                    //添加成功时，需要向推送服务器注册UUID
                    registerDevice(m_addDeviceInfo.getUuid());
                    // Result code 2 tells the calling activity that a device was added.
                    setResult(2);
                    finish();
                }
                break;
                case 1:{//网络连接超时
                    LogUtil.i("jhk_20161018", "网络连接超时-" + msg.what);
                    Toast.makeText(AddP2PDeviceActivity.this, R.string.playerview_detailtext_devTimeout, Toast.LENGTH_SHORT).show();
                }
                break;
                case -2:{//网络连接失败
                    LogUtil.i("jhk_20161018", "网络连接失败-" + msg.what);
                    Toast.makeText(AddP2PDeviceActivity.this, R.string.alertMsg5, Toast.LENGTH_SHORT).show();
                }
                break;
                case -3:{//密码错误
                    LogUtil.i("jhk_20161018", "密码错误-" + msg.what);
                    Toast.makeText(AddP2PDeviceActivity.this, R.string.alertMsg14, Toast.LENGTH_SHORT).show();
                }
                break;
                case -4:{//设备锁定
                    LogUtil.i("jhk_20161018", "设备锁定-" + msg.what);
                    Toast.makeText(AddP2PDeviceActivity.this, R.string.alertMsg15, Toast.LENGTH_SHORT).show();
                }
                break;
                case -1:{//不需要特别区分的的错误
                    LogUtil.i("jhk_20161018", "不需要特别区分的错误-" + msg.what);
                    Toast.makeText(AddP2PDeviceActivity.this, R.string.alertMsg5, Toast.LENGTH_SHORT).show();
                }
                break;
                default:{//默认
                    Toast.makeText(AddP2PDeviceActivity.this, R.string.alertMsg5, Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    };

    private Handler addHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            m_IsVerifyAddDevice = false;
            m_dialog.dismiss();
            // On 0 this handler stores the device locally itself; -2 means the device already
            // belongs to another user.
            if (msg.what == 0) {
                //添加成功
                Toast.makeText(AddP2PDeviceActivity.this, R.string.alertMsg62, Toast.LENGTH_SHORT).show();
                p2pdb.insertDevice(m_addDeviceInfo);
                P2PDBManger.setDefaultMaxIndex(P2PDBManger.getDefaultMaxIndex() + 1);

                setResult(2);
                finish();
            } else if (msg.what == -2) {//设备属于别的用户
                Toast.makeText(AddP2PDeviceActivity.this, R.string.addDev_existOtherUser, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(AddP2PDeviceActivity.this, R.string.alertMsg5, Toast.LENGTH_SHORT).show();
            }
        }
    };

    private Handler addResultNotHaveMNDeviceAndVerifyVSSDeviceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // checkDevice blocks, so it runs on a new thread. The device is stored only when it
            // reports online, but the error code is forwarded either way, and addDeviceHandler
            // decides the toast from it.
            new Thread() {
                @Override
                public void run() {
                    LOGIC_DEVICE_STATE returnObject = m_logic.checkDevice(param, 20000);
                    LogUtil.i("jhk_20170307", "添加设备返回值  online = " + returnObject.online +
                            "|| 断线错误码 error = " + returnObject.error + "|| channels = " + returnObject.channels);
                    if(returnObject.online){
                        m_addDeviceInfo.setOnline("1");
                        m_addDeviceInfo.setnChnNum(returnObject.channels + "");
                        p2pdb.insertDevice(m_addDeviceInfo);
                    }
                    SystemUtils.safeSendEmptyMessage(addDeviceHandler, returnObject.error);
                }
            }.start();
        }
    };

    /**
     * 解析LTS/海康设备二维码内容
     * @param coderesult	二维码内容
     * @return
     */
    public static Map<String,Object> parseLTSHIKDeviceCode(String coderesult) {
        Map<String, Object> map = new HashMap<String, Object>();
        // Text without either vendor tag yields an empty map.
        if(coderesult.toUpperCase().indexOf(m_LTSTag.toUpperCase(), 0) == -1
                && coderesult.toUpperCase().indexOf(m_HIKTag.toUpperCase(), 0) == -1) return map;
        String strSplit = "\r";

        // The separator is "\n" or "\r" when only that one appears, "\r\n" when the pair appears,
        // and "\r" when there are no line breaks. Example: "tag\r\nSN123\r\n" splits into
        // ["tag","SN123"], so SN is "SN123".
        if ( coderesult.indexOf("\n") != -1 && coderesult.indexOf("\r\n") == -1 ) {
            strSplit = "\n";
        } else if ( coderesult.indexOf("\r") != -1 && coderesult.indexOf("\r\n") == -1 ) {
            strSplit = "\r";
        } else if ( coderesult.indexOf("\r\n") != -1 ) {
            strSplit = "\r\n";
        }

        String[] strs = coderesult.split( strSplit );
        // A single line leaves the map empty, so the caller finds no UUID and shows the error
        // toast.
        if ( strs.length > 1 ) {
            map.put("SN", strs[1]);//第二行为序列号
            // Every tagged code gets the same fixed verification code as its password.
            map.put("VN", "ABCDEF");//固定的验证码（密码）
        }
        return map;
    }

    /**
     * 面向MagicNest设备的二维码内容解析
     * @param coderesult	二维码内容
     * @return
     */
    public static Map<String,Object> parseMNDeviceCode(String coderesult){
        Map<String, Object> map = new HashMap<String, Object>();
        // Only the two Laview builds parse anything; other builds get an empty map.
        if ( Constants.Ver == VerType.VSS_Laveiew_Mobile ||
                Constants.Ver == VerType.VSS_Laview_Patrol ) {
            String[] pairs = coderesult.split(";");

            if(pairs.length > 0){
                for(String s : pairs){
                    // Keys are upper-cased and values kept as they are, and HashMap.put keeps the
                    // last duplicate key. A value containing ':' is cut at that colon, so "VN:a:b"
                    // stores "a".
                    String[] subA = s.split(":");
                    if(subA.length >= 2){
                        map.put(subA[0].toUpperCase(), subA[1]);
                    }
                }
            }
        }
        return map;
    }

    /**
     * 解析UUID/PWD二维码内容
     * @param coderesult
     * @return
     */
    public static String[] parsecode(String coderesult) {
        String[] data = null;
        // Example: "x;;UUID:abc;;PWD:123" gives ["abc","123"]. With "PWD:" the split drops the
        // trailing empty part, so the password becomes "". Fewer than three fields, or a UUID
        // field without a colon, returns null.
        String[] fields = coderesult.split(";;");
        if ( fields.length >= 3 ) {
            String[] uuids = fields[1].split(":");
            String[] pwds = fields[2].split(":");
            if ( uuids.length >= 2 && pwds.length >= 0 ) {
                data = new String[2];
                data[0] = uuids[1];
                if ( pwds.length > 1 ) {
                    data[1] = pwds[1];
                } else {
                    data[1] = "";
                }
            }
        }
        return data;
    }

    /**
     * Registers one UUID with the push server on a background thread; the push channel comes from
     * the profile flag.
     */
    private void registerDevice(final String uuid) {
        final List<String> list = new ArrayList<String>();
        list.add(uuid);
        String pushToken = "";
        final RegisterDevice registerDevice = new RegisterDevice();
        // A flag of 0 sends the registration id with push type 1; any other value sends the other
        // token with push type 2.
        if (m_profile.getIsBdPush() == 0) {
            pushToken = m_profile.getRegistrationId();
            registerDevice.setPushtype(1);
        } else {
            pushToken = m_profile.getBdPushToken();
            registerDevice.setPushtype(2);
        }

        registerDevice.setPushtoken(pushToken);
        registerDevice.setToken(DataCenter.token);
        new Thread() {
            public void run() {
                // The method name string selects the server operation; a state of 0 means success,
                // and only then is the UUID's push record updated to 0.
                int state = HttpCenter.registerOrNotDevice(registerDevice, list, "mobiledevice.registerEx");
                if (state == 0) {
                    m_pushDB.updatePush(uuid, 0);
                }
            }
        }.start();
    }

    /**
     * 显示一个简单Alert窗口
     *
     * @param messageId 消息ID
     */
    private void showAlertDialog(int messageId)
    {
        // Builds a titled alert whose OK button has an empty listener, so tapping it only closes
        // the dialog.
        AlertDialog.Builder alert=new AlertDialog.Builder(this);
        alert.setTitle(R.string.alertTitle);
        alert.setMessage(messageId);
        alert.setPositiveButton(R.string.alertOK,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog,int which)
            {
            }
        });

        alert.show();
    }
}
