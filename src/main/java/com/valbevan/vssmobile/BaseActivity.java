package com.valbevan.vssmobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valbevan.vssmobile.utils.DataCenter;

/**
 * Base of the app's screens: registers with VSSApplication so exit() can finish it, and sends the
 * user back to SplashActivity when the process was restarted without passing through it. Sets no
 * content: subclasses call requestWindowFeature after super.onCreate.
 */
public class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VSSApplication.getInstance().addActivity(this);
        if (!DataCenter.m_isInitialize) {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void finish() {
        VSSApplication.getInstance().removeActivity(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        VSSApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
