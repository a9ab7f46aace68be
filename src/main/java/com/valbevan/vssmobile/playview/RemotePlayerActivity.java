/*
 * Lets the user pick a recorder, shows its live picture on a GL surface and sends key-pad presses
 * to it. onCreate wires the views and opens the picker, onActivityResult stores the chosen device
 * and resets the channel, and onResume and onPause start and stop the stream. A new device or
 * channel takes effect only through that stop and start pair. Callbacks for any device or channel
 * other than the one shown are dropped, and changes to the state text go through m_stateHandler.
 */
package com.valbevan.vssmobile.playview;

import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.valbevan.mobilelogic.LOGIC_AFRAME_INFO;
import com.valbevan.mobilelogic.LOGIC_REALPLAY_STATE;
import com.valbevan.mobilelogic.LOGIC_VFRAME_INFO;
import com.valbevan.mobilelogic.Logic;
import com.valbevan.mobilelogic.LogicRealPlayListener;
import com.valbevan.peoplefuvcloudv2.R;
import com.valbevan.vssmobile.BaseActivity;
import com.valbevan.vssmobile.db.SettingDBManager;
import com.valbevan.vssmobile.entity.DevCart;
import com.valbevan.vssmobile.entity.DeviceInfo;
import com.valbevan.vssmobile.home.devices.DeviceManageActivityTwo;
import com.valbevan.vssmobile.utils.SystemUtils;
import com.valbevan.vssmobile.view.DeviceUINavigationBar;
import com.valbevan.vssmobile.view.opengl.yuv.GLFrameRenderer;

import java.util.List;

/**
 * Remote control of a recorder: the device is picked in DeviceManageActivityTwo (result 5 with
 * "RemotePlayerActivity" = [DevCart]) and its live picture is shown above a key pad. Each key
 * vibrates (setting "remote", 1 = on); Menu, the arrows, OK and Back go to the device through
 * Logic.remoteControl, CH-/CH+ switch the channel shown.
 */
public class RemotePlayerActivity extends BaseActivity implements LogicRealPlayListener {
    /**
     * Request code for the picker; its result code is checked against 5 as well.
     */
    private static final int REQUEST_DEVICE = 5;
    private Logic m_logic;
    private DeviceUINavigationBar m_navigationBar = null;
    private GLFrameRenderer m_renderer = null;
    private TextView m_stateTextView = null;
    private Vibrator m_vibrator = null;
    /**
     * 1 gives a 50 ms vibration on each key.
     */
    int m_isRemoteShake; // 遥控震动开关
    /**
     * Stays null until a device is picked; while null, startPlay and the keys do nothing beyond
     * vibrating.
     */
    private volatile DeviceInfo m_deviceInfo = null;
    private volatile int m_channel = 0; // 0-based
    /**
     * Never below 1, so the modulo in the channel keys never divides by zero.
     */
    private int m_channelCount = 1;
    /**
     * Pairs each startRealPlay with exactly one stopRealPlay.
     */
    private volatile boolean m_isPlaying = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_remoteplayer);
        m_logic = Logic.instance();

        m_navigationBar = (DeviceUINavigationBar) findViewById(R.id.navigation_remoteplayer);
        View.OnClickListener navigationListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag 1 is back and tag 2 picks another device.
                switch (SystemUtils.ConvertObjectToInt(v.getTag(), 0)) {
                    case 1: finish(); break;
                    case 2: selectDevice(); break;
                }
            }
        };
        m_navigationBar.getBtn_left().setOnClickListener(navigationListener);
        m_navigationBar.getBtn_right().setOnClickListener(navigationListener);

        GLSurfaceView surfaceView = (GLSurfaceView) findViewById(R.id.remoteplayer_surface);
        m_renderer = new GLFrameRenderer(surfaceView);
        // As RealPlayerActivity.AddSurfaceGL: the version before the renderer, the mode after it.
        surfaceView.setEGLContextClientVersion(2);
        surfaceView.setRenderer(m_renderer);
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        m_stateTextView = (TextView) findViewById(R.id.remoteplayer_state);

        int[] keys = {R.id.remote_menu, R.id.remote_up, R.id.remote_back, R.id.remote_left, R.id.remote_ok,
                R.id.remote_right, R.id.remote_chminus, R.id.remote_down, R.id.remote_chplus};
        // The key codes of Logic.remoteControl, in the order of keys; CH-/CH+ (0) stay here.
        int[] codes = {1, 2, 7, 4, 6, 5, 0, 3, 0};
        // The tag carries the key code that the key listener passes to Logic.remoteControl.
        for (int i = 0; i < keys.length; i++) {
            findViewById(keys[i]).setTag(codes[i]);
            findViewById(keys[i]).setOnClickListener(m_keyListener);
        }

        m_isRemoteShake = SettingDBManager.getItem().getRemote();
        m_vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // startPlay does nothing while no device is set, so playback begins on the onResume that
        // follows the picker's result.
        selectDevice();
    }

    private void selectDevice() {
        Intent intent = new Intent(this, DeviceManageActivityTwo.class);
        intent.putExtra("IsRealPlayer", "RemotePlayerActivity");
        intent.putExtra("ChanFavorite", false);
        startActivityForResult(intent, REQUEST_DEVICE);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Back or cancel in the picker also answers 5, without data or without the extra.
        List<DevCart> carts = data == null ? null : (List<DevCart>) data.getSerializableExtra("RemotePlayerActivity");
        if (resultCode != 5 || carts == null || carts.isEmpty()) {
            // If a device is already shown, cancelling keeps it; with none, there is nothing to
            // show.
            if (m_deviceInfo == null) finish();
            return;
        }
        // onPause has stopped the old stream; onResume starts this one.
        m_deviceInfo = carts.get(0).getDeviceInfo();
        m_channel = 0;
        // A channel count of 0 from Logic becomes 1.
        m_channelCount = Math.max(1, m_logic.getDeviceState(m_deviceInfo.getDid()).channels);
    }

    private void startPlay() {
        if (m_deviceInfo == null || m_isPlaying) return;
        m_isPlaying = true;
        // The title shows the channel 1-based.
        m_navigationBar.setStrTitle(m_deviceInfo.getDevname() + " - " + getString(R.string.home_chn) + " " + (m_channel + 1));
        m_stateTextView.setText(R.string.playerview_detailtext_connecting);
        m_stateTextView.setVisibility(View.VISIBLE);
        // The listener is set before the stream starts, so the first state and frame callbacks are
        // received.
        m_logic.setRealPlayListener(this);
        m_logic.startRealPlay(m_deviceInfo.getDid(), m_channel, 0, true);
    }

    private void stopPlay() {
        if (!m_isPlaying) return;
        m_isPlaying = false;
        // Stops with the same device, channel and stream 0 that startPlay used, so it must run
        // before m_channel changes.
        m_logic.stopRealPlay(m_deviceInfo.getDid(), m_channel, 0);
        m_logic.setRealPlayListener(null);
        m_renderer.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startPlay();
    }

    @Override
    protected void onPause() {
        // Stops the stream before the activity leaves the foreground; onResume starts it again.
        stopPlay();
        super.onPause();
    }

    private View.OnClickListener m_keyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (m_isRemoteShake == 1) m_vibrator.vibrate(50);
            int id = v.getId();
            if (m_deviceInfo != null && (id == R.id.remote_chminus || id == R.id.remote_chplus)) {
                stopPlay();
                // Adding count - 1 steps back one without going negative: with 4 channels, CH- on
                // 0 gives (0 + 3) % 4 = 3, and CH+ on 3 gives 0.
                m_channel = (m_channel + (id == R.id.remote_chplus ? 1 : m_channelCount - 1)) % m_channelCount;
                startPlay();
            } else if (m_deviceInfo != null && m_logic.remoteControl(m_deviceInfo.getDid(), (Integer) v.getTag()) != 0) {
                // A non-zero result from remoteControl is shown as a short toast.
                Toast.makeText(RemotePlayerActivity.this, R.string.alertMsg72, Toast.LENGTH_SHORT).show();
            }
        }
    };

    /** what 0: the picture arrived; otherwise the error of onRealPlayStateChange. */
    private Handler m_stateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The first frame hides the connecting or error text.
            if (msg.what == 0) {
                m_stateTextView.setVisibility(View.GONE);
                return;
            }
            // -2 to -5 get their own messages; any other non-zero error shows the channel-failed
            // text.
            m_stateTextView.setText(msg.what == -2 ? R.string.playerview_detailtext_devFailed
                    : msg.what == -3 ? R.string.playerview_detailtext_pwdError
                    : msg.what == -4 ? R.string.playerview_detailtext_devLock
                    : msg.what == -5 ? R.string.playerview_detailtext_chnNoVideo
                    : R.string.playerview_detailtext_chnFailed);
            m_stateTextView.setVisibility(View.VISIBLE);
        }
    };

    private boolean isShown(int did, int channel) {
        // Read once, so the null check and the did comparison see the same device.
        DeviceInfo dev = m_deviceInfo;
        return m_isPlaying && dev != null && dev.getDid() == did && channel == m_channel;
    }

    @Override
    public void onRealPlayStateChange(int did, int channel, int streamType, LOGIC_REALPLAY_STATE state) {
        // Only errors are posted; the state text is cleared by the first decoded frame.
        if (isShown(did, channel) && state.error != 0) SystemUtils.safeSendEmptyMessage(m_stateHandler, state.error);
    }

    /**
     * Raw frames are unused; the picture comes from the decoded YUV callback.
     */
    @Override
    public void onRealPlayVideo(int did, int channel, int streamType, LOGIC_VFRAME_INFO vframe, byte[] data) {
    }

    @Override
    public void onRealPlayDecoderYUV(int did, int channel, int streamType, LOGIC_VFRAME_INFO vframe, byte[] y, byte[] u, byte[] v) {
        if (!isShown(did, channel)) return;
        // As Monitor's soft decoder: size first, then the I420 planes.
        m_renderer.update(vframe.width, vframe.height);
        m_renderer.update(y, u, v);
        // Posts only while the text is visible, so not every frame sends a message.
        if (m_stateTextView.getVisibility() == View.VISIBLE) SystemUtils.safeSendEmptyMessage(m_stateHandler, 0);
    }

    /**
     * Audio is ignored; only the picture is shown.
     */
    @Override
    public void onRealPlayAudio(int did, int channel, int streamType, LOGIC_AFRAME_INFO aframe, byte[] data) {
    }
}
