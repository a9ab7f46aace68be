package com.valbevan.vssmobile.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valbevan.vssmobile.VSSApplication;

/**
 * Receives the alarm VSSApplication arms (data "onStop") when its last screen stops. It fires
 * five minutes later unless a screen started since (which cancels it), so the app has stayed in
 * the background: the app ends through VSSApplication.exit().
 */
public class AlarmRevice extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        VSSApplication app = VSSApplication.getInstance();
        if ("onStop".equals(intent.getDataString()) && app != null && app.getCount() == 0) {
            app.exit();
        }
    }
}
