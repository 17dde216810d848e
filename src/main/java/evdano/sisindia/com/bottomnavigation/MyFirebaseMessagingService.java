/*
 * Turns each incoming push message that carries a data payload into a custom notification.
 * onMessageReceived skips messages with empty data. createNotification then reads app_title,
 * sub_title and description and fills a small and a large RemoteViews layout. On Android O and
 * newer it posts them on a high-importance channel. Tapping the notification opens SplashActivity,
 * which fetches the data again.
 */
package evdano.sisindia.com.bottomnavigation;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    private NotificationManager mNotificationManager;
    private Context context;

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        context = this;
        // Messages with no data keys, such as ones carrying only a notification part, produce
        // nothing here.
        if (remoteMessage.getData().size() > 0) {
            createNotification(remoteMessage);
        }

    }

    private void createNotification(RemoteMessage message) {
        String messageTitle = "Cricket";
        String ticker = "New Update";
        // A default is kept when its key is missing or its value is empty; for example, an
        // app_title of "" keeps "Cricket".
        if (message.getData().containsKey("app_title")) {
            if (!message.getData().get("app_title").equals(""))
                messageTitle = message.getData().get("app_title");
        }
        if (message.getData().containsKey("sub_title")) {
            if (!message.getData().get("sub_title").equals(""))
                ticker = message.getData().get("sub_title");
        }

        Log.d("", getApplicationContext().getPackageName());
        Intent resultIntent = new Intent(this, SplashActivity.class);
        resultIntent.putExtra("from", "notifications");
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, whose extras are refreshed each time.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        final NotificationCompat.Builder mBuilder;

        mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setAutoCancel(true);
        mBuilder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);

        RemoteViews mNotificationTemplateBig = new RemoteViews(context.getPackageName(), R.layout.notification_big);
        RemoteViews mNotificationTemplateSmall = new RemoteViews(context.getPackageName(), R.layout.notification_small);
        mNotificationTemplateBig.setTextViewText(R.id.text_title, messageTitle);
        mNotificationTemplateSmall.setTextViewText(R.id.text_title, messageTitle);
        mNotificationTemplateBig.setTextViewText(R.id.text_update, ticker);
        mNotificationTemplateSmall.setTextViewText(R.id.text_update, ticker);
        // The body text has no default; the description value is set exactly as received.
        mNotificationTemplateBig.setTextViewText(R.id.text_content, message.getData().get("description"));
        mNotificationTemplateSmall.setTextViewText(R.id.text_content, message.getData().get("description"));

        mBuilder.setCustomContentView(mNotificationTemplateSmall);
        mBuilder.setCustomBigContentView(mNotificationTemplateBig);

        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on, and there a notification needs a channel to be
        // shown. The channel is therefore created before notify; creating it again with the same
        // id has no effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "NOTIFICATION_CHANNEL_NAME", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(android.graphics.Color.RED);
            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }

        // The fixed id 0 means each new notification replaces the previous one instead of
        // stacking.
        mNotificationManager.notify(0, mBuilder.build());
    }

    // Custom notification channel ID
    public static final String NOTIFICATION_CHANNEL_ID = "cricket_prediction_10002";

}
