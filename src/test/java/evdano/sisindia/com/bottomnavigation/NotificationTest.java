/*
 * Checks that MyFirebaseMessagingService turns a data message into a notification on its own
 * channel, with custom collapsed and expanded layouts and a tap that opens SplashActivity marked
 * as coming from notifications.
 */
package evdano.sisindia.com.bottomnavigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static evdano.sisindia.com.bottomnavigation.ScreensTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void dataMessagePostsTheCustomNotification() {
        Context app = RuntimeEnvironment.getApplication();
        // The message goes straight to the service; sub_title is sent empty, yet the update line
        // is expected to read New Update.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("x")
                .addData("app_title", "Match alert").addData("sub_title", "").addData("description", "Toss at 2 PM").build());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel(MyFirebaseMessagingService.NOTIFICATION_CHANNEL_ID));
        // The notification is looked up by id 0 on the shadow manager.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals(MyFirebaseMessagingService.NOTIFICATION_CHANNEL_ID, notification.getChannelId());
        // Both RemoteViews are inflated against the app context and must carry the same three
        // texts.
        for (View view : new View[] {notification.contentView.apply(app, null), notification.bigContentView.apply(app, null)}) {
            assertEquals("Match alert", text(view, R.id.text_title));
            assertEquals("New Update", text(view, R.id.text_update));
            assertEquals("Toss at 2 PM", text(view, R.id.text_content));
        }

        // getSavedIntent reads the intent wrapped inside the PendingIntent.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("notifications", tap.getStringExtra("from"));
    }
}
