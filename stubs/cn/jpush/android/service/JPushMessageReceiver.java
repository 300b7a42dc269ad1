// Stand-in for JPush's JPushMessageReceiver (JPush is not served): called members only.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

/**
 * Receiver the app extends for push events. The stand-in's events are local broadcasts with action
 * {@link JPushInterface#ACTION_STAND_IN_EVENT} and an "event" extra: register (registration_id),
 * message (message, extra), notification_arrived, notification_opened, multi_action, command (cmd).
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !JPushInterface.ACTION_STAND_IN_EVENT.equals(intent.getAction())) return;
        String event = intent.getStringExtra("event");
        if (event == null) return;
        switch (event) {
            case "register":
                onRegister(context, intent.getStringExtra("registration_id"));
                break;
            case "message": {
                CustomMessage m = new CustomMessage();
                m.message = intent.getStringExtra("message");
                m.extra = intent.getStringExtra("extra");
                onMessage(context, m);
                break;
            }
            case "notification_arrived":
                // Both notification events pass an empty NotificationMessage, whereas the real SDK
                // fills it with the notification's title, content and extras.
                onNotifyMessageArrived(context, new NotificationMessage());
                break;
            case "notification_opened":
                onNotifyMessageOpened(context, new NotificationMessage());
                break;
            case "multi_action":
                onMultiActionClicked(context, intent);
                break;
            case "command": {
                CmdMessage m = new CmdMessage();
                m.cmd = intent.getIntExtra("cmd", 0);
                onCommandResult(context, m);
                break;
            }
            default:
                break;
        }
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onMultiActionClicked(Context context, Intent intent) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }

    public void onCommandResult(Context context, CmdMessage cmdMessage) {
    }
}
