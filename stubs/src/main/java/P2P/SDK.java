// Stand-in for the MagicNest P2P SDK (P2P.SDK, native in the real app). This build has no P2P
// network, so the MagicNest paths are not reached: connect and playback calls answer -1 (failed),
// a snapshot request reports failure (what 1) to its Handler, and the other calls do nothing.
package P2P;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.valbevan.vssmobile.decoder.AVDecoder;
import com.valbevan.vssmobile.entity.Monitor;

public class SDK {
    public static void SafeUnInit() {
    }

    public static void SetCMSHostUrl(String host) {
    }

    public static void SetLoginUserInfo(String user, String pwd) {
    }

    public static void StopAllAndClearStatus() {
    }

    public static void SetDecoderModel(String uuid, int ch, int model) {
    }

    public static void SetDecoderModel(int model, long context) {
    }

    public static long CreateChannelP2P(String uuid, int ch, int stream, long context) {
        return -1;
    }

    public static void CloseP2PConnect(String uuid, int ch) {
    }

    public static void CloseChannel(String uuid, int ch) {
    }

    // what 1 = the snapshot could not be saved.
    public static void StartShot(String uuid, int ch, Handler handler, boolean record) {
        if (handler == null) return;
        Message msg = handler.obtainMessage(1);
        Bundle b = new Bundle();
        b.putString("bitmapPath", "");
        msg.setData(b);
        handler.sendMessage(msg);
    }

    public static void StopRecord(String file, String uuid, int ch) {
    }

    public static void SetAVDecoder(String uuid, int ch, AVDecoder decoder) {
    }

    public static int StartPlayback(long context, int ch, int type, String file, String start, String end, Handler handler) {
        return -1;
    }

    public static void PlaybackCtrl(long context, int type, String file, String start, String end, int ch, int code) {
    }

    public static void StopPlayback(String uuid, int ch, int type, String file, String start, String end) {
    }

    public static void DataSourceDeviceType(int type) {
    }

    public static int connectChannelP2P_device(String uuid, int ch, Monitor monitor, AVDecoder decoder, Handler handler) {
        return -1;
    }

    // The JSON packet that names the device.
    public static String getJsonString(String uuid) {
        return "{\"uuid\":\"" + uuid + "\"}";
    }

    public static void SendJsonPck(int type, String json) {
    }
}
