/*
 * Checks the three fields on the UI thread and stops at the first problem. It then runs the
 * registration call on a plain worker thread and passes its result code back to the main thread
 * through registerHandler as msg.what. The handler dismisses the progress dialog, then shows a
 * toast or moves on to the login screen. m_user carries the trimmed name from register() to the
 * handler, which reads it after the call returns.
 */
package com.valbevan.vssmobile;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.common.FLAlertView;
import com.valbevan.vssmobile.http.HttpCenter;
import com.valbevan.vssmobile.utils.SystemUtils;
import com.valbevan.vssmobile.view.DeviceUINavigationBar;

/**
 * Creates a cloud account, then goes back to the login screen with the user name filled in. The
 * int extra "tag" is handed on to CloudviewActivity; MainActivity starts this screen without it,
 * from underneath, hence the default 1.
 */
public class CloudregisterActivity extends BaseActivity {
    private EditText m_editUser, m_editPassword, m_editConfirm;
    private Dialog m_dialog;
    private String m_user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come after super.onCreate and before setContentView, because Android rejects window
        // features requested once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cloudregister);
        m_dialog = FLAlertView.createDialog(this, R.string.cloud_registering);
        m_editUser = (EditText) findViewById(R.id.edittext_user_activity_cloudregister);
        m_editPassword = (EditText) findViewById(R.id.edittext_password_activity_cloudregister);
        m_editConfirm = (EditText) findViewById(R.id.edittext_confirm_password_activity_cloudregister);
        ((DeviceUINavigationBar) findViewById(R.id.navigation_activity_cloudregister)).getBtn_left().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        findViewById(R.id.register_activity_cloudregister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    private void register() {
        // Only the user name is trimmed, so spaces in either password count as characters and must
        // match exactly.
        m_user = m_editUser.getText().toString().trim();
        final String pwd = m_editPassword.getText().toString();
        String confirm = m_editConfirm.getText().toString();
        // The first failing check wins: an empty user with mismatched passwords shows only
        // cloud_input_user. 0 means every check passed, and no resource id is 0.
        int err = m_user.equals("") ? R.string.cloud_input_user
                : pwd.equals("") ? R.string.cloud_input_password
                : confirm.equals("") ? R.string.sync_confirm_password_null
                : !pwd.equals(confirm) ? R.string.sync_password_donot_match : 0;
        if (err != 0) {
            Toast.makeText(this, err, Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown before the thread starts; registerHandler dismisses it whatever code comes back.
        // Because the dialog cannot be cancelled, a second tap cannot start a parallel request.
        m_dialog.show();
        // A final local lets the anonymous thread capture the name; pwd is final for the same
        // reason.
        final String user = m_user;
        new Thread() {
            @Override
            public void run() {
                // The blocking network call stays off the main thread, and its int result becomes
                // the message's what.
                SystemUtils.safeSendEmptyMessage(registerHandler, HttpCenter.registerAccount(user, pwd));
            }
        }.start();
    }

    /**
     * 0 registered, -5 the user name is taken, anything else failed.
     */
    private Handler registerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            m_dialog.dismiss();
            switch (msg.what) {
                case 0: {
                    Toast.makeText(CloudregisterActivity.this, R.string.cloud_register_success, Toast.LENGTH_SHORT).show();
                    // CLEAR_TOP replaces a login screen underneath, if there is one.
                    Intent intent = new Intent(CloudregisterActivity.this, CloudviewActivity.class);
                    // Passes on this screen's own "tag", so the login screen opens in the same
                    // mode it was left in.
                    intent.putExtra("tag", getIntent().getIntExtra("tag", 1));
                    // The login screen puts this into its user field, so the new account only
                    // needs its password typed.
                    intent.putExtra("userName", m_user);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // Closing here keeps Back on the login screen from returning to the finished
                    // registration form.
                    finish();
                    break;
                }
                case -5:
                    Toast.makeText(CloudregisterActivity.this, R.string.cloud_user_exists, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(CloudregisterActivity.this, R.string.cloud_register_fail, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
