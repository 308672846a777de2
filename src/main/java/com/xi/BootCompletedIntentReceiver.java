package com.xi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valmefen.vavetracker.ApplicationBroadcastService;

/** Starts the tracking service after boot. */
public class BootCompletedIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, ApplicationBroadcastService.class));
    }

    public static void writeToFile(String text) {
        CustomExceptionHandler.writeToFile(text);
    }
}
