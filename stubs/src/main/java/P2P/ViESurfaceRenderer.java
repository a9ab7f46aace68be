// Stand-in for the MagicNest P2P SDK's renderer (P2P.ViESurfaceRenderer): the process-wide
// instance and the last decoded picture it shares with the playback screen. Nothing is decoded in
// this build, so bitmap stays null; ClearBuffer drops it.
package P2P;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class ViESurfaceRenderer {
    public static final ViESurfaceRenderer instance = new ViESurfaceRenderer();
    public static Bitmap bitmap;
    public static final Lock lckBitmap = new ReentrantLock();
    public static Rect srcRect = new Rect(), dstRect = new Rect();
    // The Handler would get each rendered frame's "CurrentTime"; nothing is rendered here.
    public void SetPlayBackRefashTimeHandler(Handler handler) {
    }

    public void ClearBuffer() {
        lckBitmap.lock();
        bitmap = null;
        lckBitmap.unlock();
    }
}
