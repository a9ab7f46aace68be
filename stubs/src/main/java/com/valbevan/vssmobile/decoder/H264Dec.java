// Stand-in for the app's native software decoder (H264Dec, whose library is not here). No job
// reaches it: live view and playback get their pictures as YUV from the logic layer. It decodes
// nothing: DecoderNalV4 always answers -1 (no picture produced) and leaves the planes untouched.
package com.valbevan.vssmobile.decoder;

public class H264Dec {
    public static int DecoderNalV4(long handle, byte[] data, int len, int width, int height, int codecType,
                                   int flag, int[] param, byte[] y, byte[] u, byte[] v) {
        return -1;
    }
}
