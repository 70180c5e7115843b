package com.obvizo.v2;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.RemoteInput;

import com.obvizo.v2.core.chat.data.GBChatApiManager;

/**
 * The Reply action of a chat notification (action "reply_action"): sends the text typed in it
 * ("inline_reply_notification") to the sender ("exp") through the chat API, then takes the
 * notification ("key_notify_id") away.
 */
public class ReplyNotificationBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored, and nothing is cancelled for it.
        if (!"reply_action".equals(intent.getAction())) {
            return;
        }
        // Null when the intent carries no remote input results.
        Bundle results = RemoteInput.getResultsFromIntent(intent);
        CharSequence reply = results == null ? null : results.getCharSequence("inline_reply_notification");
        String sender = intent.getStringExtra("exp");
        // An empty reply or a missing sender sends nothing, but the notification is still
        // cancelled below. Without "key_notify_id", id 0 is cancelled.
        if (reply != null && reply.length() > 0 && sender != null) {
            GBChatApiManager.instance().sendMessageAsync(sender, reply.toString());
        }
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(intent.getIntExtra("key_notify_id", 0));
    }
}
