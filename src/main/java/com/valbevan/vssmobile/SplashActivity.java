/*
 * Launch screen that prepares push messaging, region-specific server hosts and local database
 * upgrades, then decides which screen to open. onCreate does the synchronous setup and starts a
 * background thread that initializes Logic and MagicBox. When that thread finishes it sends a
 * message to m_handle, which runs switchModel on the main thread. switchModel adjusts the default
 * view for upgrades from a range of stored version codes, then routes to VerifyActivity,
 * MainActivity or CloudviewActivity. It passes on the GCM notification action on some routes when
 * the splash was opened with it.
 */
package com.valbevan.vssmobile;

import P2P.SDK;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Window;

import com.baidu.android.pushservice.PushManager;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.valbevan.mobilelogic.LOGIC_INIT_PARAM;
import com.valbevan.mobilelogic.Logic;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.bdpush.Utils;
import com.valbevan.vssmobile.common.VerType;
import com.valbevan.vssmobile.core.MagicBox;
import com.valbevan.vssmobile.db.DBManager;
import com.valbevan.vssmobile.db.FavorChaDBManager;
import com.valbevan.vssmobile.db.FavorDevDBManager;
import com.valbevan.vssmobile.db.FavoriteChannelInfoDBManager;
import com.valbevan.vssmobile.db.FavoriteDBManager;
import com.valbevan.vssmobile.db.HistoryInfoDBManager;
import com.valbevan.vssmobile.db.LoginDBManager;
import com.valbevan.vssmobile.db.P2PDBManger;
import com.valbevan.vssmobile.db.SettingDBManager;
import com.valbevan.vssmobile.entity.FavorChaInfo;
import com.valbevan.vssmobile.http.HttpCenter;
import com.valbevan.vssmobile.utils.Constants;
import com.valbevan.vssmobile.utils.DataCenter;
import com.valbevan.vssmobile.utils.Profile;

import java.util.List;

public class SplashActivity extends BaseActivity {
    private Profile profile;
    private GoogleCloudMessaging m_gcm;
    LoginDBManager ldb;
    /**
     * Set in onCreate when the launching intent carries MainActivity.GCM_NOTIFICATION, so the
     * action can be forwarded to the next screen.
     */
    private boolean m_gcmNotification = false;
    private Handler m_handle;
    /**
     * Inclusive bounds on the previously stored versionCode; when the stored code lies in this
     * range, switchModel swaps default view 0 and 1.
     */
    private static int EXCEPTION_VERSION_MIN = 201704110;
    private static int EXCEPTION_VERSION = 201704261;

    protected void onCreate(Bundle savedInstanceState) {
        DataCenter.m_isInitialize = true;
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Created on the main thread, so handleMessage, and with it switchModel, runs on the UI
        // thread even though the message is sent from the init thread below.
        m_handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switchModel();
            }
        };

        String action = getIntent().getAction();

        if (action != null && action.equals(MainActivity.GCM_NOTIFICATION)) {
            m_gcmNotification = true;
        }
        // Only these two build variants read their hosts from the COUNTRY preferences, falling
        // back to the built-in defaults when nothing was saved, and hand them to HttpCenter and
        // the SDK.
        if (Constants.Ver == VerType.VSS_Laveiew_Mobile || Constants.Ver == VerType.VSS_Laview_Patrol) {
            SharedPreferences preferences = getSharedPreferences("COUNTRY", MODE_PRIVATE);
            String hostUrl = preferences.getString("web_info", "https://us.web.example");
            String ETShostUrl = preferences.getString("reg_info", "https://us.cms.web.example:9601");
            String CMShostUrl = preferences.getString("CMShostUrl", "cms.host.example");
            HttpCenter.SetMNServerType(hostUrl, ETShostUrl, CMShostUrl);
            SDK.SetCMSHostUrl(CMShostUrl);
        }
        profile = Profile.getInstance(this);

        // A value of 0 selects GCM; any other value starts PushManager with the value
        // Utils.getMetaValue returns for api_key.
        if (profile.getIsBdPush() == 0) {
            m_gcm = GoogleCloudMessaging.getInstance(this);

            // Registration is requested only while no id is stored; register saves the id only on
            // success, so a failed attempt is retried on the next launch.
            if (profile.getRegistrationId().equals("")) {
                register();
            }
        } else {
            PushManager.startWork(getApplicationContext(),
                    0,
                    Utils.getMetaValue(this, "api_key"));
        }
        ldb = LoginDBManager.getInstance(this);
        DBManager.getInstance(SplashActivity.this);
        FavorChaDBManager.upVersion();
        FavorDevDBManager.upVersion();
        SettingDBManager.upVersion();

        // Runs once per flag setting: each favorite channel is written back through
        // addFavoriteChannelInfo, with scjid 1 rewritten to 0 on the way, and the flag is then
        // cleared.
        if (DataCenter.upDateChaFavoritVersion) {
            List<FavorChaInfo> list = FavoriteChannelInfoDBManager.getFavoriteList(1, 1);
            if (list != null) {
                for (FavorChaInfo favorChaInfo : list) {
                    if (favorChaInfo.getScjid() == 1) {
                        favorChaInfo.setScjid(0);
                    }
                    FavoriteChannelInfoDBManager.addFavoriteChannelInfo(1, favorChaInfo, 1);
                }
            }
            DataCenter.upDateChaFavoritVersion = false;
        }
        // Likewise, a pending device-favorite upgrade calls deleteAll(1) once and then resets its
        // flag.
        if (DataCenter.upDateDevFavoritVersion) {
            FavoriteDBManager.deleteAll(1);
            DataCenter.upDateDevFavoritVersion = false;
        }
        HistoryInfoDBManager.upVersion();
        P2PDBManger.upVersion();

        // Logic and MagicBox are initialized off the main thread; the empty message sent at the
        // end is what triggers routing, so switchModel never runs before init returns.
        new Thread() {
            public void run() {
                LOGIC_INIT_PARAM pParam = new LOGIC_INIT_PARAM();
                pParam.server = "nat.server.example";
                pParam.serverPort = 8000;
                Logic.instance().init(pParam);

                MagicBox.instance().setAppContext(getApplicationContext());
                m_handle.sendEmptyMessage(0);
            }
        }.start();
    }

    private void switchModel() {
        try {
            //获取当前版本号
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            int nowVersion = info.versionCode;
            //获取上一个版本号
            SharedPreferences s = PreferenceManager.getDefaultSharedPreferences(this);
            // Defaults to 0 on a fresh install, which lies outside the range, so new users keep
            // their default view. Example: a stored code equal to EXCEPTION_VERSION with default
            // view 0 gives view 1; a view of -1 is left unchanged.
            int lastVersion = s.getInt("versionCode", 0);
            if (lastVersion >= EXCEPTION_VERSION_MIN && lastVersion <= EXCEPTION_VERSION) {
                if (profile.getDefaultView() == 0) {
                    profile.setDefaultView(1);
                } else if (profile.getDefaultView() == 1) {
                    profile.setDefaultView(0);
                }
                profile.flush();
            }
            // Recording the running versionCode means later launches check this version against
            // the range, not the old one.
            if (nowVersion != lastVersion) {
                s.edit().putInt("versionCode", nowVersion).commit();
            }

            // Posting with zero delay defers routing to a later pass of the main loop instead of
            // starting the next activity from inside handleMessage.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // With the password lock on, every path goes through VerifyActivity; when no
                    // account 1 is stored the default view is first reset to -1.
                    if (profile.getIsPasswordOn()) {
                        if (ldb.getAccount(1) == null) {
                            profile.setDefaultView(-1);
                            profile.flush();
                        }
                        Intent intent = new Intent(SplashActivity.this, VerifyActivity.class);
                        if (m_gcmNotification) {
                            intent.setAction(MainActivity.GCM_NOTIFICATION);
                        }
                        startActivity(intent);
                        finish();
                    } else {
                        // Without a stored account, default view 1 opens MainActivity; any other
                        // value is reset to -1 and CloudviewActivity opens. Neither branch
                        // forwards the GCM action.
                        if (ldb.getAccount(1) == null) {
                            if (profile.getDefaultView() == 1) {
                                Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                                startActivity(mainIntent);
                            } else {
                                profile.setDefaultView(-1);
                                profile.flush();
                                Intent intent = new Intent(SplashActivity.this, CloudviewActivity.class);
                                startActivity(intent);
                            }
                            finish();
                        } else {
                            // With an account present, MainActivity opens and receives the GCM
                            // action if the splash was launched from a notification.
                            Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
                            if (m_gcmNotification) {
                                m_gcmNotification = false;
                                mainIntent.setAction(MainActivity.GCM_NOTIFICATION);
                            }
                            startActivity(mainIntent);
                            finish();
                        }
                    }
                }
            }, 0);
        } catch (Exception e) {
            // A failed package lookup or any error while routing is only printed, and no next
            // activity is started.
            e.printStackTrace();
        }
    }

    private void register() {
        // The blocking GCM register call runs on a background thread; the returned value is not
        // used.
        @SuppressWarnings("rawtypes")
        AsyncTask task = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {

                try {
                    // Uses the sender id from the project_number string resource; the id is stored
                    // and flushed only when this call returns without throwing.
                    String regInfo = m_gcm.register(getString(R.string.project_number));
                    Log.i("registrationId", "registration id received");

                    //保存regId
                    profile.setRegistrationId(regInfo);
                    profile.flush();
                } catch (Exception e) {
                    Log.i("Registration Error", e.getMessage());
                }
                return true;
            }
        };
        task.execute(null, null, null);
    }
}
