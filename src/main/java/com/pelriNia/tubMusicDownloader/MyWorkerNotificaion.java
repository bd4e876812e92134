/*
 * Posts one reminder notification each time WorkManager runs it. doWork first makes sure the
 * notification channel exists on Android 8 and later, then builds a tap action that opens
 * MusicDownloader_SplashActivity, and posts the notification. It reports success once the
 * notification is posted, and keeps no state between runs.
 */
package com.pelriNia.tubMusicDownloader;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.pelriNia.tubMusicDownloader.activites.MusicDownloader_SplashActivity;

/**
 * The periodic reminder that the main screen schedules: posts a notification whose tap opens the
 * app at its launcher screen.
 */
public class MyWorkerNotificaion extends Worker {

    /**
     * Both the channel and every notification built here use this id, so they must stay the same.
     */
    private static final String CHANNEL_ID = "musicappsufi";

    public MyWorkerNotificaion(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second channel, so running
            // this on every call is fine.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Reminders", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, MusicDownloader_SplashActivity.class);
        // A worker's context is not an activity, so starting an activity from it needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with the same intent gives back the same PendingIntent on each run.
        // Android 12 and later requires a mutability flag.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_play_circle_filled_blue_24dp)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText("New music is waiting for you")
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        // The fixed id 1 replaces the earlier reminder instead of stacking a new one.
        notificationManager.notify(1, builder.build());
        return Result.success();
    }
}
