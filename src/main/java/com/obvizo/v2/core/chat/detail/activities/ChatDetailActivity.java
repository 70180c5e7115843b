package com.obvizo.v2.core.chat.detail.activities;

import android.app.Activity;

/**
 * The conversation with one user of the chat, which a chat push opens (extras sectionId, userId,
 * userName, userPic, newMessage, isNotification, exp). Its screen comes with the chat area.
 */
public class ChatDetailActivity extends Activity {
}
