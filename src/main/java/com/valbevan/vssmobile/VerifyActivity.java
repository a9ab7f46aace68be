package com.valbevan.vssmobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.db.LoginDBManager;
import com.valbevan.vssmobile.utils.Profile;

/**
 * Asks for the app password that SettingActivity set. MAX_ERROR wrong entries in a row lock the
 * screen for LOCK_TIME after the last one; the count and its time survive a restart in Profile.
 * The right password goes on as SplashActivity does without one.
 */
public class VerifyActivity extends BaseActivity {
    private static final int MAX_ERROR = 5;
    private static final long LOCK_TIME = 5 * 60 * 1000;
    private EditText m_editPassword;
    private Profile m_profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_verify);
        m_profile = Profile.getInstance(this);
        m_editPassword = (EditText) findViewById(R.id.edittext_password_activity_verify);
        findViewById(R.id.ok_activity_verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                verify();
            }
        });
    }

    private void verify() {
        long now = System.currentTimeMillis();
        long wait = m_profile.getErrorTime() + LOCK_TIME - now;
        if (m_profile.getErrorNum() >= MAX_ERROR && wait > 0) {
            Toast.makeText(this, getString(R.string.verify_locked, (int) (wait / 60000) + 1), Toast.LENGTH_SHORT).show();
            return;
        }
        if (m_editPassword.getText().toString().equals(m_profile.getPassword())) {
            m_profile.setErrorNum(0);
            m_profile.setErrorTime(0);
            m_profile.flush();
            // SplashActivity has already set view -1 when account 1 is missing.
            Intent intent = new Intent(this, LoginDBManager.getInstance(this).getAccount(1) != null
                    ? MainActivity.class : CloudviewActivity.class).setAction(getIntent().getAction());
            startActivity(intent);
            finish();
            return;
        }
        // A lock that has run out starts a new count.
        int num = m_profile.getErrorNum() >= MAX_ERROR ? 1 : m_profile.getErrorNum() + 1;
        m_profile.setErrorNum(num);
        m_profile.setErrorTime(now);
        m_profile.flush();
        m_editPassword.setText("");
        if (num >= MAX_ERROR) {
            Toast.makeText(this, getString(R.string.verify_locked, (int) (LOCK_TIME / 60000)), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getString(R.string.verify_wrong, MAX_ERROR - num), Toast.LENGTH_SHORT).show();
        }
    }
}
