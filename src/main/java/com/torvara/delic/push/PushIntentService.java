/*
 * Handles callbacks from the igexin push SDK. A transmitted message's payload is parsed as JSON
 * into a Push and shown as a notification that opens MainActivity, and a new-order payload also
 * posts EVENT_ORDER_NEW on the default EventBus. When the SDK delivers a client id, it is kept in
 * GlobalUtil.PUSH_ID and, if a login token is stored, registered through PushPresenter. The other
 * callbacks only log or do nothing.
 */
package com.torvara.delic.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.torvara.common.eventbus.AnyEventType;
import com.torvara.common.util.GsonUtil;
import com.torvara.delic.R;
import com.torvara.delic.activity.MainActivity;
import com.torvara.delic.model.Push;
import com.torvara.delic.model.PushMessage;
import com.torvara.delic.mvp.presenter.PushPresenter;
import com.torvara.delic.util.GlobalUtil;
import com.torvara.delic.util.PreferencesUtil;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import org.greenrobot.eventbus.EventBus;

public class PushIntentService extends GTIntentService {

    public static int requestCode = 0;

    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.e("GTIntentService", "onReceiveServicePid -> pid = " + pid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        try {
            // With the fixed id 1, each new message replaces the notification still showing rather
            // than stacking. The PendingIntent reuses request code 1 with FLAG_UPDATE_CURRENT, so
            // the same one is updated rather than duplicated.
            int notificationId = 1;
            String channelId = "channel_id_1";
            String channelName = "channel_name_1";
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(context.NOTIFICATION_SERVICE);
            // Channels exist only from Android 8.0. Creating a channel again with an existing id
            // does not add a second one, so repeating this per message leaves a single channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
            Intent msgIntent = new Intent(context, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    notificationId, msgIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
            // If parsing throws or yields null, the calls that follow throw, and the catch only
            // prints the trace, so no notification appears.
            String content = new String(msg.getPayload());
            Push push = GsonUtil.fromJson(content, Push.class);
            builder.setSmallIcon(R.drawable.app_icon)
                    .setContentTitle(push.getTitle())
                    .setContentIntent(pendingIntent)
                    .setContentText(push.getMessage())
                    .setAutoCancel(true);
            // The event is posted before notify runs, so subscribers still receive it even if
            // showing the notification then fails.
            if (PushMessage.M_NEW_ORDER.getValue().equals(push.getMessageType())) {
                EventBus.getDefault().post(new AnyEventType(AnyEventType.EVENT_ORDER_NEW));
            }
            mNotificationManager.notify(notificationId, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        // 推送接口调用
        GlobalUtil.PUSH_ID = clientid;
        // The client id above is stored whether or not anyone is logged in; registering it with
        // the server runs only when a login token is saved.
        String  token = PreferencesUtil.getLoginToken();
        if (!TextUtils.isEmpty(token)) {
            PushPresenter pushPresenter = new PushPresenter();
            pushPresenter.push(clientid);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.e("GTIntentService", "onReceiveClientId -> online = " + online);
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
        Log.e("GTIntentService", "onReceiveClientId -> cmdMessage = " + cmdMessage);
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
    }
}
