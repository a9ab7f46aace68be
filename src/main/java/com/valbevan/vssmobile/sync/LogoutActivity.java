/*
 * Shows the logged-in account and logs it out in two stages. A logout click builds a
 * RegisterDevice from the session token and the current push token, then collects the uuid of each
 * device in MagicBox. A worker thread asks the server to unregister them, and deletes their push
 * and P2P cache rows only when the result is 0. Whatever the result, the thread then posts to
 * logoutHandler, which on the main thread clears the session, deletes the stored account, sets the
 * default view and performs a local login.
 */
package com.valbevan.vssmobile.sync;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.MainActivity;
import com.valbevan.vssmobile.core.MagicBox;
import com.valbevan.vssmobile.db.LoginDBManager;
import com.valbevan.vssmobile.db.P2PDBManger;
import com.valbevan.vssmobile.db.PushDBManager;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.entity.RegisterDevice;
import com.valbevan.vssmobile.http.HttpCenter;
import com.valbevan.vssmobile.more.ModifyPasswordActivity;
import com.valbevan.vssmobile.utils.DataCenter;
import com.valbevan.vssmobile.utils.Profile;
import com.valbevan.vssmobile.utils.SystemUtils;
import com.valbevan.vssmobile.view.DeviceUINavigationBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The cloud account: user name and head image, the way to change the password, and logout, which
 * undoes what MainActivity.Login did and goes back to the local view.
 */
public class LogoutActivity extends BaseActivity implements View.OnClickListener {
    private LoginDBManager ldb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_logout);
        ldb = LoginDBManager.getInstance(this);

        // Account slot 1; when it is null the name typed at the last login attempt is shown
        // instead.
        String[] account = ldb.getAccount(1);
        String user = account != null ? account[0] : DataCenter.userName;
        ((TextView) findViewById(R.id.user_activity_logout)).setText(user);
        // The result is checked, so a user without a saved head image keeps the layout's default
        // picture.
        Bitmap bm = MainActivity.LoadLastUserHeadImage(user);
        if (bm != null) {
            ((ImageView) findViewById(R.id.head_activity_logout)).setImageBitmap(bm);
        }
        ((DeviceUINavigationBar) findViewById(R.id.navigation_activity_logout)).getBtn_left().setOnClickListener(this);
        findViewById(R.id.modify_activity_logout).setOnClickListener(this);
        findViewById(R.id.logout_activity_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.modify_activity_logout:
                startActivity(new Intent(this, ModifyPasswordActivity.class));
                break;
            case R.id.logout_activity_logout: {
                // Push for the account's devices stops while its token is still valid, as when a
                // device is deleted; logoutHandler then logs out.
                Profile profile = Profile.getInstance(this);
                final RegisterDevice device = new RegisterDevice();
                device.setToken(DataCenter.token);
                // When getIsBdPush is 0 the registration id is sent with push type 1; any other
                // value sends getBdPushToken with type 2. The same choice is repeated for the
                // local login in logoutHandler.
                device.setPushtoken(profile.getIsBdPush() == 0 ? profile.getRegistrationId() : profile.getBdPushToken());
                device.setPushtype(profile.getIsBdPush() == 0 ? 1 : 2);
                // The uuids are copied on the main thread before the thread starts, so the network
                // call works on this list and not on MagicBox's.
                final List<String> uuids = new ArrayList<String>();
                for (DeviceInfo dev : MagicBox.instance().getDevices()) {
                    uuids.add(dev.getUuid());
                }
                new Thread() {
                    @Override
                    public void run() {
                        // The network call runs off the main thread; a result other than 0 leaves
                        // the cached rows in place.
                        if (HttpCenter.registerOrNotDevice(device, uuids, "mobiledevice.unregisterEx") == 0) {
                            for (String uuid : uuids) {
                                PushDBManager.getInstance(LogoutActivity.this).deleteDevice(uuid);
                                // Uncached, the devices count as new at the next login, which registers them again.
                                P2PDBManger.getInstance().deleteDeviceByUUID(uuid);
                            }
                        }
                        // Sent whatever the server answered, so logout never waits on a successful
                        // unregister.
                        SystemUtils.safeSendEmptyMessage(logoutHandler, 0);
                    }
                }.start();
                break;
            }
            default:
                // navigation bar: left button (tag 1)
                finish();
                break;
        }
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there, which Toast,
     * finish and the UI work below need.
     */
    private Handler logoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MagicBox.instance().logout();
            // Cleared after MagicBox.logout, so the empty token marks the session as ended only
            // once MagicBox has been told.
            DataCenter.token = "";
            DataCenter.UnReadEventRecrodCount = 0;
            // With slot 1 gone, the next onCreate falls back to DataCenter.userName for the name.
            ldb.deleteAccount(1);
            Profile profile = Profile.getInstance(LogoutActivity.this);
            profile.setDefaultView(1);
            profile.flush();
            // The local devices are loaded only by a login, as in MainActivity.onCreate.
            MainActivity.Login(LogoutActivity.this, "", "", null, null,
                    profile.getIsBdPush() == 0 ? profile.getRegistrationId() : profile.getBdPushToken());
            // init runs only when a MainActivity instance is alive; otherwise the local login
            // above is the only refresh.
            if (MainActivity.instance != null) {
                MainActivity.instance.init();
            }
            Toast.makeText(LogoutActivity.this, R.string.sync_logout_success, Toast.LENGTH_SHORT).show();
            finish();
        }
    };
}
