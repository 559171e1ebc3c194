/*
 * Registers the two notification channels the app posts to, and cancels a message's notification
 * by its tag. createChannels must run before anything is posted on Android 8 and up, because a
 * notification on a channel that does not exist is not shown there. BluetoothScanService posts its
 * beacon alerts on beaconsChannelId. The single instance is made on the first getInstance call,
 * but notifyMessageRead and the channel id are static and need no instance.
 */
package com.dorderix.app.managers.core;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;

import com.dorderix.vda.R;

/**
 * The app's notification channels (Android 8 and up): messages, and the alerts of nearby beacons;
 * and the removal of a message's notification once the message has been read.
 */
public class ChannelManager {

    public static final String beaconsChannelId = "beacons";
    private static final String messagesChannelId = "messages";

    public static ChannelManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * TargetApi only quiets lint. Callers must check the SDK level themselves, because
     * NotificationChannel does not exist below Android 8.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public void createChannels(Context context) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(messagesChannelId,
                context.getString(R.string.channel_messages_name), NotificationManager.IMPORTANCE_DEFAULT));
        manager.createNotificationChannel(new NotificationChannel(beaconsChannelId,
                context.getString(R.string.channel_beacons_name), NotificationManager.IMPORTANCE_DEFAULT));
    }

    /**
     * Removes the notification of the message, posted with the message id as its tag.
     */
    public static void notifyMessageRead(Context context, String messageId) {
        NotificationManagerCompat.from(context).cancel(messageId, 0);
    }

    private static class SingletonHolder {
        private static final ChannelManager instance = new ChannelManager();
    }
}
