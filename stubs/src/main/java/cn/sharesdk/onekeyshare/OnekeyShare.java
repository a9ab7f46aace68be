// Stand-in for ShareSDK's one-tap share (OnekeyShare, not served). show() hands the text (with
// the URL), the title and the image file to Android's share chooser (ACTION_SEND), on the main
// thread.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

public class OnekeyShare {
    private String m_text = "", m_title, m_url, m_imagePath;

    // Single sign-on applies to ShareSDK's own platform logins only.
    public void disableSSOWhenAuthorize() {
    }

    public void setText(String text) {
        m_text = text;
    }

    public void setTitle(String title) {
        m_title = title;
    }

    public void setUrl(String url) {
        m_url = url;
    }

    public void setImagePath(String path) {
        m_imagePath = path;
    }

    public void show(final Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.putExtra(Intent.EXTRA_SUBJECT, m_title);
        send.putExtra(Intent.EXTRA_TEXT, (m_text.trim() + (m_url != null ? " " + m_url : "")).trim());
        if (m_imagePath != null) {
            send.setType("image/*");
            send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(m_imagePath)));
        } else {
            send.setType("text/plain");
        }
        final Intent chooser = Intent.createChooser(send, m_title);
        if (!(context instanceof Activity)) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                context.startActivity(chooser);
            }
        });
    }
}
