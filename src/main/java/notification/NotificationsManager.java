package notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.solvobex.notification.NotificationInterface;
import com.solvobex.onesdk.OneSDK;

/**
 * The app's notification service; it posts through OneSDK's activity, so OneSDK.initialize must
 * run first.
 */
public class NotificationsManager implements NotificationInterface {
    private static NotificationsManager mInstance = null;

    public static NotificationsManager getInstance() {
        if (mInstance == null) {
            mInstance = new NotificationsManager();
        }
        return mInstance;
    }

    private NotificationsManager() {
    }

    /**
     * Creates the notification channel that the app's notifications go to; channels exist from
     * API 26.
     */
    public void initNotification(String name, String description, String id) {
        // Below API 26 nothing happens, and OneSDK's activity is never touched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_DEFAULT makes a sound but gives no heads-up popup.
            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(description);
            NotificationManager manager = (NotificationManager) OneSDK.getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel with an id that already exists only updates its name and
            // description, so repeated calls add no channels.
            manager.createNotificationChannel(channel);
        }
    }
}
