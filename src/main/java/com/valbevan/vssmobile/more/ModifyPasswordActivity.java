/*
 * Lets the signed-in user change the account password. The three fields are checked on the UI
 * thread, then the change request is sent on a worker thread with DataCenter.token, and the
 * integer "state" from the JSON reply is posted to modifyPasswordhandler. On state 0 it clears
 * DataCenter.token and logs in again through MainActivity.Login with DataCenter.userName and the
 * new password, and loginResultHandler handles that outcome, storing the new password through
 * LoginDBManager and finishing on success. The static password field carries the typed value from
 * the click listener to those later steps.
 */
package com.valbevan.vssmobile.more;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.MainActivity;
import com.valbevan.vssmobile.common.FLAlertView;
import com.valbevan.vssmobile.db.LoginDBManager;
import com.valbevan.vssmobile.http.HttpCenter;
import com.valbevan.vssmobile.utils.DataCenter;
import com.valbevan.vssmobile.utils.Profile;
import com.valbevan.vssmobile.utils.SystemUtils;
import com.valbevan.vssmobile.view.DeviceUINavigationBar;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPasswordActivity extends BaseActivity {
    private DeviceUINavigationBar navigationBar;
    private EditText editOldPassword;
    private EditText editPassword;
    private EditText editConfirm;
    private Button btnModifyPassword;
    /**
     * Shown just before the request thread starts and dismissed by the handlers; on state 0 it
     * stays up until loginResultHandler receives the relogin result.
     */
    private Dialog dialog;
    private String oldPassword = "";
    /**
     * Static, so its value is shared across instances and remains after the input fields are
     * cleared; the relogin and the account update read it later.
     */
    private static String password = "";
    private String con_password;
    private LoginDBManager ldb;
    private Profile profile;
    /**
     * Chosen once in onCreate and passed to the relogin on successful change.
     */
    private String m_pushToken;
    public static ModifyPasswordActivity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_modifypassword);
        profile = Profile.getInstance(this);
        ldb = LoginDBManager.getInstance(this);

        navigationBar = (DeviceUINavigationBar) findViewById(R.id.navigation_activity_modifypassword);
        editOldPassword = (EditText) findViewById(R.id.edittext_oldpassword_activity_modifypassword);
        editPassword = (EditText) findViewById(R.id.edittext_password_activity_modifypassword);
        editConfirm = (EditText) findViewById(R.id.edittext_confirm_password_activity_modifypassword);
        btnModifyPassword = (Button) findViewById(R.id.modify_activity_modifypassword);
        dialog = FLAlertView.createDialog(this, R.string.modify_password);
        navigationBar.getBtn_left().setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        finish();
                    }
                });
        btnModifyPassword.setOnClickListener(onClick);
        // The "tag" extra defaults to 0 when absent; only the value 1 shows the logout-success
        // toast.
        int tag = getIntent().getIntExtra("tag",0);
        if(tag == 1){
            Toast.makeText(ModifyPasswordActivity.this, getResources().getString(R.string.sync_logout_success), Toast.LENGTH_SHORT).show();
        }
        // A getIsBdPush() of 0 selects the registration id; any other value selects the BdPush
        // token.
        if (profile.getIsBdPush() == 0) {
            m_pushToken = profile.getRegistrationId();
        }else {
            m_pushToken = profile.getBdPushToken();
        }
    }

    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                /**
                 * 修改密码
                 */
                case R.id.modify_activity_modifypassword:
                    // The values are read into fields rather than locals because the worker thread
                    // and the later handlers use them after this method returns.
                    oldPassword = editOldPassword.getText().toString();
                    password = editPassword.getText().toString();
                    con_password = editConfirm.getText().toString();

                    // Checks run in order and stop at the first failure with a toast, so the
                    // request is sent only when all three fields are non-empty and the new
                    // password equals the confirmation.
                    if (oldPassword.equals("")) {
                        Toast.makeText(
                                ModifyPasswordActivity.this,
                                getResources().getString(
                                        R.string.please_input_old_pwd),
                                Toast.LENGTH_SHORT).show();
                    } else if (password.equals("")) {
                        Toast.makeText(
                                ModifyPasswordActivity.this,
                                getResources().getString(
                                        R.string.please_input_new_pwd),
                                Toast.LENGTH_SHORT).show();
                    } else if (con_password.equals("")) {
                        Toast.makeText(
                                ModifyPasswordActivity.this,
                                getResources().getString(
                                        R.string.sync_confirm_password_null),
                                Toast.LENGTH_SHORT).show();
                    } else if (!password.equals(con_password)) {
                        Toast.makeText(
                                ModifyPasswordActivity.this,
                                getResources().getString(
                                        R.string.sync_password_donot_match),
                                Toast.LENGTH_SHORT).show();

                    } else {
                        dialog.show();
                        // 新建线程提交数据到服务器
                        new Thread() {
                            @Override
                            public void run() {
                                // Runs on the worker thread; only the integer state crosses back
                                // to the UI thread, through the handler.
                                String result = HttpCenter.modifyUserPassword(
                                        DataCenter.token, oldPassword,
                                        password);
                                try {
                                    JSONObject jsonObject = new JSONObject(
                                            result);
                                    int state = jsonObject.getInt("state");
                                    SystemUtils.safeSendEmptyMessage(
                                            modifyPasswordhandler, state);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    SystemUtils.safeSendEmptyMessage(
                                            modifyPasswordhandler, 1);
                                }
                            };
                        }.start();
                    }
                    break;
            }
        }
    };

    /**
     * 修改密码返回结果
     */
    private Handler modifyPasswordhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Codes -5 to -1 each dismiss the dialog and show a specific toast (-3 and -2 share
            // the not_user message), 0 starts the relogin, and any other value shows the
            // unknown-error toast.
            switch (msg.what) {
                case -5:
                    dialog.dismiss();
                    Toast.makeText(
                            ModifyPasswordActivity.this,
                            getResources().getString(R.string.psd_no_change),
                            Toast.LENGTH_SHORT).show();
                    break;
                case -4:
                    dialog.dismiss();
                    Toast.makeText(
                            ModifyPasswordActivity.this,
                            getResources().getString(
                                    R.string.old_psd_error),
                            Toast.LENGTH_SHORT).show();
                    break;
                case -3:
                    dialog.dismiss();
                    Toast.makeText(
                            ModifyPasswordActivity.this,
                            getResources().getString(
                                    R.string.not_user),
                            Toast.LENGTH_SHORT).show();
                    break;

                case -2:
                    dialog.dismiss();
                    Toast.makeText(
                            ModifyPasswordActivity.this,
                            getResources().getString(
                                    R.string.not_user),
                            Toast.LENGTH_SHORT).show();
                    break;

                case -1:
                    dialog.dismiss();
                    Toast.makeText(
                            ModifyPasswordActivity.this,
                            getResources().getString(R.string.network_error_server),
                            Toast.LENGTH_SHORT).show();
                    break;

                // 修改密码成功
                case 0:
                    // 清空上次登陆的token
                    DataCenter.token = "";
                    // The dialog is deliberately left showing here; loginResultHandler dismisses
                    // it whether the relogin succeeds or fails.
                    MainActivity.Login(ModifyPasswordActivity.this,
                            DataCenter.userName, password, null,
                            loginResultHandler, m_pushToken);

                    break;
                default:
                    dialog.dismiss();
                    Toast.makeText(
                            ModifyPasswordActivity.this,
                            getResources().getString(
                                    R.string.sync_unknown_error),
                            Toast.LENGTH_SHORT).show();
                    break;
            }
            // The inputs are cleared after every outcome, including success, and the static
            // password still holds the new value for the relogin.
            editOldPassword.setText("");
            editPassword.setText("");
            editConfirm.setText("");
        }
    };

    /**
     * 登录返回结果
     */
    private Handler loginHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String token;
            switch (msg.what) {

                case 0:
                    ldb.updateAccount(DataCenter.userName, password);
                    token = (String) msg.obj;
                    DataCenter.token = token;
                    profile.setDefaultView(0);
                    profile.flush();
                    finish();
                    break;
            }
        }
    };

    /**
     * 重新登录返回结果
     */
    private Handler loginResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The isShowing check guards against dismissing a dialog that is not currently
                    // on screen.
                    if(dialog != null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                    Toast.makeText(ModifyPasswordActivity.this,
                            getResources().getString(R.string.psd_success), Toast.LENGTH_SHORT).show();
                    // The stored account is updated only after the relogin with the new password
                    // succeeds.
                    ldb.updateAccount(DataCenter.userName, password);
                    finish();
                    break;
                default:
                    dialog.dismiss();
                    break;
            }
            // For both outcomes, msg.obj is treated as a string resource id when it converts to an
            // int; a null or non-numeric obj yields -1, and no toast is shown.
            int nTitleID = SystemUtils.ConvertObjectToInt(msg.obj, -1);
            if (nTitleID != -1) {
                Toast.makeText(ModifyPasswordActivity.this, nTitleID, Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        instance = null;
    }


}
