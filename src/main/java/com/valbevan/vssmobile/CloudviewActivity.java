/*
 * Checks the two fields and shows a progress dialog, then hands the login to MainActivity.Login
 * together with two handlers. headImageHandler forwards a downloaded bitmap, and
 * loginResultHandler dismisses the dialog and either opens or refreshes MainActivity, or shows the
 * failure. m_tag, read once in onCreate, decides in useLocal, onBackPressed and the result handler
 * whether to refresh the MainActivity instance underneath or start a new one. m_pushToken is
 * chosen once and passed to every Login call.
 */
package com.valbevan.vssmobile;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.common.FLAlertView;
import com.valbevan.vssmobile.utils.Profile;
import com.valbevan.vssmobile.utils.SystemUtils;
import com.valbevan.vssmobile.view.DeviceUINavigationBar;

/**
 * Cloud account login. Without extras (from SplashActivity) it is the root screen and opens
 * MainActivity; with int extra "tag" 1 MainActivity is underneath and is refreshed in place.
 * String extra "userName" fills in the user name (after a registration).
 */
public class CloudviewActivity extends BaseActivity {
    private EditText m_editUser, m_editPassword;
    private Dialog m_dialog;
    private Profile m_profile;
    private String m_pushToken;
    private int m_tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cloudview);
        m_profile = Profile.getInstance(this);
        // getIsBdPush 0 selects the registration id; any other value selects the Baidu push token.
        m_pushToken = m_profile.getIsBdPush() == 0 ? m_profile.getRegistrationId() : m_profile.getBdPushToken();
        // Defaults to 0, the root-screen mode, when no "tag" extra is present.
        m_tag = getIntent().getIntExtra("tag", 0);
        m_dialog = FLAlertView.createDialog(this, R.string.cloud_logining);

        m_editUser = (EditText) findViewById(R.id.edittext_user_activity_cloudview);
        m_editPassword = (EditText) findViewById(R.id.edittext_password_activity_cloudview);
        // When no "userName" extra was sent, setText(null) leaves the field empty.
        m_editUser.setText(getIntent().getStringExtra("userName"));
        ((DeviceUINavigationBar) findViewById(R.id.navigation_activity_cloudview)).getBtn_left().setOnClickListener(onClick);
        findViewById(R.id.login_activity_cloudview).setOnClickListener(onClick);
        findViewById(R.id.register_activity_cloudview).setOnClickListener(onClick);
        findViewById(R.id.local_activity_cloudview).setOnClickListener(onClick);
    }

    /**
     * One listener serves all four clickable views and dispatches on the view id. Any id without
     * its own case falls to default, which acts as Back.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.login_activity_cloudview: {
                    String user = m_editUser.getText().toString().trim();
                    String pwd = m_editPassword.getText().toString();
                    if (user.equals("")) {
                        Toast.makeText(CloudviewActivity.this, R.string.cloud_input_user, Toast.LENGTH_SHORT).show();
                    } else if (pwd.equals("")) {
                        Toast.makeText(CloudviewActivity.this, R.string.cloud_input_password, Toast.LENGTH_SHORT).show();
                    } else {
                        m_dialog.show();
                        // The dialog shown here is dismissed only in loginResultHandler, so Login
                        // is expected to report back through it.
                        MainActivity.Login(CloudviewActivity.this, user, pwd, headImageHandler, loginResultHandler, m_pushToken);
                    }
                    break;
                }
                case R.id.register_activity_cloudview:
                    // Forwards m_tag so the registration screen sends the user back here in the
                    // same mode.
                    startActivity(new Intent(CloudviewActivity.this, CloudregisterActivity.class).putExtra("tag", m_tag));
                    break;
                case R.id.local_activity_cloudview:
                    useLocal();
                    break;
                default:
                    // navigation bar: left button (tag 1)
                    onBackPressed();
                    break;
            }
        }
    };

    /**
     * Local view without an account. Over MainActivity the local devices are loaded again as
     * MainActivity.onCreate does, since a failed cloud attempt has replaced MagicBox's session.
     */
    private void useLocal() {
        // Writes view 1 and flushes it before leaving, so the choice is stored even though this
        // screen closes right away.
        m_profile.setDefaultView(1);
        m_profile.flush();
        if (m_tag == 1 && MainActivity.instance != null) {
            // The handlers are null, so nothing reports back to this screen, which finishes below
            // in either branch.
            MainActivity.Login(this, "", "", null, null, m_pushToken);
            MainActivity.instance.init();
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // Over MainActivity, Back goes through useLocal instead of only closing, so the local
        // choice is recorded and the devices are reloaded.
        if (m_tag == 1) {
            useLocal();
        } else {
            super.onBackPressed();
        }
    }

    private Handler headImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Ignores failures and null bitmaps, so only a real image reaches MainActivity.
            if (msg.what == 0 && msg.obj != null) {
                MainActivity.HeadImageBitmap((Bitmap) msg.obj);
            }
        }
    };

    /**
     * Login has stored the account, token and view 0 before it sends 0. Failures carry a string
     * id in obj, except unknown codes, which carry text.
     */
    private Handler loginResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            m_dialog.dismiss();
            if (msg.what == 0) {
                Toast.makeText(CloudviewActivity.this, R.string.sync_login_success, Toast.LENGTH_SHORT).show();
                // Same choice as in useLocal: refresh the instance underneath when there is one,
                // otherwise start MainActivity.
                if (m_tag == 1 && MainActivity.instance != null) {
                    MainActivity.instance.init();
                } else {
                    startActivity(new Intent(CloudviewActivity.this, MainActivity.class));
                }
                finish();
            } else {
                // -1 is the fallback when obj yields no int; in that case sync_unknown_error is
                // shown.
                int id = SystemUtils.ConvertObjectToInt(msg.obj, -1);
                Toast.makeText(CloudviewActivity.this, id != -1 ? id : R.string.sync_unknown_error, Toast.LENGTH_SHORT).show();
            }
        }
    };
}
