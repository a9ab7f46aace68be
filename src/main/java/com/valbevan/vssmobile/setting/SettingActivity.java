/*
 * Runs the settings screen. onCreate loads the stored SettingInfo once to set six switches. After
 * that, each switch change reloads the row, changes one field and writes the whole row back
 * through SettingDBManager. The password switch works differently, through Profile: turning it off
 * clears the flag at once, and turning it on opens a dialog whose dismissal resets the switch from
 * Profile. The activity registers itself with Common so its push label can be refreshed from
 * elsewhere.
 */
package com.valbevan.vssmobile.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.common.Common;
import com.valbevan.vssmobile.db.SettingDBManager;
import com.valbevan.vssmobile.entity.SettingInfo;
import com.valbevan.vssmobile.more.HelpActivity;
import com.valbevan.vssmobile.push.PushSetupActivity;
import com.valbevan.vssmobile.utils.Profile;
import com.valbevan.vssmobile.view.DeviceUINavigationBar;

/**
 * App settings: the alarm push state (edited in PushSetupActivity, which calls itemState through
 * Common), the SettingInfo switches the players read (1 = on; stream 1 = sub stream), the app
 * password that VerifyActivity checks, and help.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private TextView m_tvPush;
    private ToggleButton m_password;
    private Profile m_profile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting);
        // Registered before anything else is set up, so another screen holding this instance can
        // call itemState once m_tvPush exists.
        Common.getInstance().setSettingActivity(this);
        m_profile = Profile.getInstance(this);

        ((DeviceUINavigationBar) findViewById(R.id.navigation_activity_setting)).getBtn_left().setOnClickListener(this);
        findViewById(R.id.push_activity_setting).setOnClickListener(this);
        findViewById(R.id.help_activity_setting).setOnClickListener(this);
        m_tvPush = (TextView) findViewById(R.id.push_state_activity_setting);
        // Must come after m_tvPush is found on the line above, or itemState would dereference a
        // null view.
        itemState();

        SettingInfo info = SettingDBManager.getItem();
        // ids and values are parallel arrays: index i of one must match index i of the other, so a
        // new switch needs an entry in both at the same position.
        int[] ids = {R.id.save_album_activity_setting, R.id.monitor_audio_activity_setting, R.id.alarm_content_activity_setting,
                R.id.alarm_audio_activity_setting, R.id.remote_activity_setting, R.id.stream_activity_setting};
        int[] values = {info.getSaveAlbum(), info.getMonitorAudio(), info.getAlarmContent(),
                info.getAlarmAudio(), info.getRemote(), info.getStream()};
        for (int i = 0; i < ids.length; i++) {
            ToggleButton tb = (ToggleButton) findViewById(ids[i]);
            // The switch is checked before its listener is attached; the other order would make
            // this initial setChecked fire onChecked and write the row back on every start.
            tb.setChecked(values[i] == 1);
            // onChecked is a field initializer, so it is already set when onCreate runs.
            tb.setOnCheckedChangeListener(onChecked);
        }
        m_password = (ToggleButton) findViewById(R.id.password_activity_setting);
        // Same order as above: set first, listen after, so opening the screen with a password on
        // does not open the dialog.
        m_password.setChecked(m_profile.getIsPasswordOn());
        m_password.setOnCheckedChangeListener(onChecked);
    }

    /**
     * Shows the stored alarm push state: 0 off, 10 on, 11 on with a quiet time.
     */
    public void itemState() {
        int push = SettingDBManager.getItem().getAlarmPush();
        // Only 0 shows off and only 11 shows the quiet-time text; 10 and any other value show on.
        m_tvPush.setText(push == 0 ? R.string.setting_push_off : push == 11 ? R.string.setting_push_sleep : R.string.setting_push_on);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.push_activity_setting:
                startActivity(new Intent(this, PushSetupActivity.class));
                break;
            case R.id.help_activity_setting:
                startActivity(new Intent(this, HelpActivity.class));
                break;
            default:
                // navigation bar: left button (tag 1)
                finish();
                break;
        }
    }

    private CompoundButton.OnCheckedChangeListener onChecked = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView == m_password) {
                // Off writes false at once. On opens the dialog only when no password is stored
                // yet, so setChecked(true) coming back from the dialog does not open a second one.
                if (!isChecked) {
                    m_profile.setIsPasswordOn(false);
                    m_profile.flush();
                } else if (!m_profile.getIsPasswordOn()) {
                    showPasswordDialog();
                }
                return;
            }
            // The row is re-read on each change so fields not touched here keep their stored
            // values.
            SettingInfo info = SettingDBManager.getItem();
            int value = isChecked ? 1 : 0;
            switch (buttonView.getId()) {
                case R.id.save_album_activity_setting: info.setSaveAlbum(value); break;
                case R.id.monitor_audio_activity_setting: info.setMonitorAudio(value); break;
                case R.id.alarm_content_activity_setting: info.setAlarmContent(value); break;
                case R.id.alarm_audio_activity_setting: info.setAlarmAudio(value); break;
                case R.id.remote_activity_setting: info.setRemote(value); break;
                case R.id.stream_activity_setting: info.setStream(value); break;
            }
            // Every single toggle rewrites the whole SettingInfo row.
            SettingDBManager.updateItem(info);
        }
    };

    /**
     * Asks for the new app password twice. However the dialog closes, the switch then shows
     * whether a password is on.
     */
    private void showPasswordDialog() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText editPassword = new EditText(this);
        final EditText editConfirm = new EditText(this);
        editPassword.setHint(R.string.cloud_input_password);
        editConfirm.setHint(R.string.sync_confirm_password_null);
        editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        editConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(editPassword);
        layout.addView(editConfirm);
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.setting_password).setView(layout)
                .setPositiveButton(R.string.alertOK, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        String pwd = editPassword.getText().toString();
                        // An empty or mismatched entry still closes the dialog, because
                        // AlertDialog buttons dismiss it. Profile then still says off, so
                        // onDismiss unchecks the switch, which re-enters onChecked with isChecked
                        // false and writes false again.
                        if (pwd.equals("")) {
                            Toast.makeText(SettingActivity.this, R.string.cloud_input_password, Toast.LENGTH_SHORT).show();
                        } else if (!pwd.equals(editConfirm.getText().toString())) {
                            Toast.makeText(SettingActivity.this, R.string.sync_password_donot_match, Toast.LENGTH_SHORT).show();
                        } else {
                            m_profile.setPassword(pwd);
                            m_profile.setIsPasswordOn(true);
                            // A new password restarts the stored error count at 0.
                            m_profile.setErrorNum(0);
                            // Nothing is saved until flush, after all three setters.
                            m_profile.flush();
                        }
                    }
                })
                .setNegativeButton(R.string.alertCancel, null).create();
        // The dismiss listener covers OK, Cancel, the back key and a touch outside, so the switch
        // always ends up matching Profile.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                m_password.setChecked(m_profile.getIsPasswordOn());
            }
        });
        dialog.show();
    }
}
