/*
 * Receives Firebase pushes, turns any message that has a notification part into a system
 * notification, and saves refreshed tokens. onMessageReceived hands messages to
 * getNotificationData, which reads the title, body and channel plus the redirect, product and
 * category data keys, then passes them to showNotification. Only a redirect value of "1" makes the
 * notification open DashboardActivity with those keys as extras.
 */
package com.belnonex.www.services;

import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.content.res.ResourcesCompat;

import com.belnonex.www.Dashboard.Activity.DashboardActivity;
import com.belnonex.www.R;
import com.belnonex.www.Utility.GlobalClass;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Objects;

public class CloudMessage extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // requireNonNull throws if the message has no sender.
        Log.d("From", Objects.requireNonNull(remoteMessage.getFrom()));


        // A message with both a data map and a notification passes both checks, so
        // getNotificationData runs twice, and the fixed notification id used later makes the
        // second post replace the first.
        if (remoteMessage.getData() != null) {
            getNotificationData(remoteMessage);
        }

        if (remoteMessage.getNotification() != null) {
            getNotificationData(remoteMessage);
        }


    }

    @Override
    public void onNewToken(String refreshedToken) {
        super.onNewToken(refreshedToken);


        // The same token is stored under two keys, and nothing is saved until the commit below.
        GlobalClass.editor.putString("firebase_token", refreshedToken);
        GlobalClass.editor.putString("devicetoken", refreshedToken);
        GlobalClass.editor.commit();


    }

    private void getNotificationData(RemoteMessage remoteMessage) {

        // A data-only push has no notification part to show.
        if (remoteMessage.getNotification() == null) {
            return;
        }
        String channelId = remoteMessage.getNotification().getChannelId();
        if (channelId == null) {
            // Fallback channel used when the push names none.
            channelId = "concierge_main_notifications";
        }

        String body = remoteMessage.getNotification().getBody();

        // Any of these keys may be missing; they are passed on as they are.
        String redirect= remoteMessage.getData().get("redirect");
        String product= remoteMessage.getData().get("product");
        String category= remoteMessage.getData().get("category");


        Log.d("Message_Notification", body + "");

        Log.d("Message_Data Redirect", redirect + "");

        Log.d("Message_Data Product", product + "");

        Log.d("Message_Data Category", category + "");


        showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), channelId, remoteMessage.getData().get("redirect"),
                remoteMessage.getData().get("product"),category);
    }

    private void showNotification(String title, String body, String channelId, String redirect, String product, String category) {


        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);

        // Objects.equals tolerates a null redirect, which leaves the notification with no tap
        // action beyond auto-cancel.
        if(Objects.equals(redirect, "1")){

            Intent intent = new Intent(this, DashboardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("redirect",redirect);
            intent.putExtra("product",product);
            intent.putExtra("category",category);
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, so a newer
            // notification's extras overwrite an older one's.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            builder.setContentIntent(pendingIntent);
        }


        builder.setContentTitle(title);

        builder.setSmallIcon(R.drawable.ic_launcher);
        builder.setAutoCancel(true);
        builder.setContentText(body);
        // BigTextStyle shows the whole body when expanded instead of one truncated line.
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(body));
        builder.setColor(ResourcesCompat.getColor(getResources(), R.color.colorPrimary, getTheme()));


        // Fixed id 9 means each new notification replaces the one still shown.
        GlobalClass.notificationManager.notify(9, builder.build());
    }

}
