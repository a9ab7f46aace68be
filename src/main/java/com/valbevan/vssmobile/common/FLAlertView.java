package com.valbevan.vssmobile.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.valbevan.peoplefuvcloudv2.R;

/** Dialog helpers. */
public class FLAlertView {
    /** A modal "please wait" dialog with the message; the caller shows and dismisses it. */
    public static Dialog createDialog(Context c, int msgResId) {
        ProgressDialog dialog = new ProgressDialog(c);
        dialog.setMessage(c.getString(msgResId));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /** Shows the message with an OK button. */
    public static void showAlertDialog(Context c, int msgResId) {
        new AlertDialog.Builder(c).setTitle(R.string.alertTitle).setMessage(msgResId)
                .setPositiveButton(R.string.alertOK, null).show();
    }
}
