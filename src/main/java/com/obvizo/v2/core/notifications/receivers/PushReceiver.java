package com.obvizo.v2.core.notifications.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.notifications.utils.NotificationUtils;
import com.obvizo.v2.data.Settings;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Receives the pushes (action ACTION, string extras as the push provider delivers them) and
 * turns them into notifications. A push with "type" "chat" is a chat message ("message", "msgId",
 * "exp" the sender, "conversationId", "sound"); any other is a classic push ("type" the
 * notification type, "message", "id", "sound", "url", "sectionId", "itemId", "urlImage").
 * A push without a message shows nothing.
 */
public class PushReceiver extends BroadcastReceiver {

    public static final String ACTION = "com.obvizo.inopol.push.RECEIVE";

    @Override
    public void onReceive(Context context, Intent intent) {
        // The message is checked first: a push without one shows nothing, and the settings are not
        // even loaded for it.
        String message = intent.getStringExtra("message");
        if (!Utils.isStringValid(message)) {
            return;
        }
        // The receiver can run before any screen of the app has loaded the settings, so they are
        // loaded here, before any notification is built from them.
        Settings.load(context);
        String type = intent.getStringExtra("type");
        if ("chat".equals(type)) {
            NotificationUtils.generateChatNotification(context, message, intent.getStringExtra("msgId"), intent.getStringExtra("exp"),
                    intent.getStringExtra("conversationId"), intent.getStringExtra("sound"));
        } else {
            // A classic push's "type" is read as a number; a missing or non-numeric type counts as
            // 0.
            NotificationUtils.generateNotification(context, NumberUtils.toInt(type, 0), message, intent.getStringExtra("id"),
                    intent.getStringExtra("sound"), intent.getStringExtra("url"), intent.getStringExtra("sectionId"),
                    intent.getStringExtra("itemId"), intent.getStringExtra("urlImage"));
        }
    }
}
