/*
 * Handles messages delivered by the Umeng push service: the intent's body extra is parsed into a
 * UMessage, its custom field into a Push, and a notification that opens MainActivity is shown.
 * Known message types also play a matching sound through MediaPlayUtil and post EVENT_ORDER_NEW on
 * the default EventBus. It uses the same channel id and notification id 1 as PushIntentService, so
 * a notification from either replaces the other's.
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

import com.torvara.common.eventbus.AnyEventType;
import com.torvara.common.util.GsonUtil;
import com.torvara.delic.R;
import com.torvara.delic.activity.MainActivity;
import com.torvara.delic.model.Push;
import com.torvara.delic.model.PushMessage;
import com.torvara.delic.util.MediaPlayUtil;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageService;
import com.umeng.message.entity.UMessage;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UmengNotificationService extends UmengMessageService {
    @Override
    public void onMessage(final Context context, Intent intent) {
        try {
            String message = intent.getStringExtra("body");
            JSONObject jsonObject = new JSONObject(message);
            final UMessage msg = new UMessage(jsonObject);
            // Reports the message to Umeng's click tracking as soon as it arrives, before any
            // notification is shown or tapped.
            UTrack.getInstance(context).trackMsgClick(msg);
            int notificationId = 1;
            String channelId = "channel_id_1";
            String channelName = "channel_name_1";
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
            Intent msgIntent = new Intent(context, MainActivity.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    notificationId, msgIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId);
            // Only the custom field is read for title, text and type. A body that is not JSON, or
            // a custom field that does not parse, throws, and the catch then skips the
            // notification.
            Push push = GsonUtil.fromJson(msg.custom, Push.class);
            builder.setSmallIcon(R.drawable.app_icon)
                    .setContentTitle(push.getTitle())
                    .setContentIntent(pendingIntent)
                    .setContentText(push.getMessage())
                    .setAutoCancel(true);
            // 根据消息类型选择提示音
            int id = -1;
            // -1 marks no match: an empty type, or one outside these six, leaves no sound and no
            // event, yet the notification below is still shown.
            if (!TextUtils.isEmpty(push.getMessageType())){
                    if (PushMessage.M_NEW_ORDER.getValue().equals(push.getMessageType())) {
                        id = R.raw.order_new;
                    } else if (PushMessage.M_NOTPROCESSED_UFP.getValue().equals(push.getMessageType())) {
                        id = R.raw.order_utf;
                    } else  if (PushMessage.R_NOTPROCESSED_MD.getValue().equals(push.getMessageType())) {
                        id = R.raw.order_md;
                    } else  if (PushMessage.U_CANCEL.getValue().equals(push.getMessageType())) {
                        id = R.raw.order_cancel;
                    }else  if (PushMessage.M_NOTPROCESSED_U_CANCEL.getValue().equals(push.getMessageType())) {
                        id = R.raw.order_time_cancel;
                    } else  if (PushMessage.U_CANCELED.getValue().equals(push.getMessageType())) {
                        id = R.raw.order_user_cancel;
                    }
            }
            if ( id != -1) {
                MediaPlayUtil.getInstance().play(getApplicationContext(), id);
                // All six matched types post the same EVENT_ORDER_NEW, cancellations included, so
                // subscribers see one event kind for any of them.
                EventBus.getDefault().post(new AnyEventType(AnyEventType.EVENT_ORDER_NEW));
            }
            mNotificationManager.notify(notificationId, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
