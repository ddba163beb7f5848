/*
 * Stand-in for the Bmob chat SDK (not served by any registry), written from how this app calls it.
 */
package cn.bmob.newim.notification;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

/** Status-bar notifications, shown only while no screen of the app is in front. */
public class BmobNotificationManager {
    private static final int ID = 1;
    private static BmobNotificationManager instance;

    private final Context app;
    private final Set<Activity> resumed = new HashSet<>();

    private BmobNotificationManager(Context app) {
        this.app = app;
        ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                resumed.add(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                resumed.remove(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** One per Application (a new Application, as in each test, gets a new one). */
    public static BmobNotificationManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.app != app) {
            instance = new BmobNotificationManager(app);
        }
        return instance;
    }

    public boolean isShowNotification() {
        return resumed.isEmpty();
    }

    /** Shows (or replaces) the app's notification; tapping it starts intent. */
    public void showNotification(Bitmap largeIcon, String title, String content, String ticker, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi = PendingIntent.getActivity(app, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification n = new Notification.Builder(app)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setLargeIcon(largeIcon)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(ticker)
                .setContentIntent(pi)
                .setAutoCancel(true)
                .build();
        manager().notify(ID, n);
    }

    public void cancelNotification() {
        manager().cancel(ID);
    }

    /** Nothing to release: the screen tracking lives as long as the Application. */
    public void clearObserver() {
    }

    private NotificationManager manager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
