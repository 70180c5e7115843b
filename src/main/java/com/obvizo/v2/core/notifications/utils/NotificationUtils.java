/*
 * Builds and posts system notifications for two kinds of push. General pushes open
 * SplashscreenActivity carrying the push's url, section and type. Chat messages open
 * ChatDetailActivity and, on API 24 and above, offer an inline reply. generateNotification chooses
 * the notification id, optionally loads a big picture asynchronously, then hands the built
 * notification to finalizeNotification, which applies sound, auto-cancel, vibration and lights and
 * posts it. generateChatNotification repeats those final steps inline, then broadcasts the chat
 * intent's extras. getSoundId maps push sound codes to raw resources, and getUserFromCache looks
 * up the chat sender in GBChatApiManager's user cache.
 */
package com.obvizo.v2.core.notifications.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;

import com.obvizo.inopol.R;
import com.obvizo.v2.ReplyNotificationBroadcastReceiver;
import com.obvizo.v2.core.chat.data.GBChatApiManager;
import com.obvizo.v2.core.chat.detail.activities.ChatDetailActivity;
import com.obvizo.v2.core.common.activities.SplashscreenActivity;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinkGenerator;
import com.obvizo.v2.core.data.models.GBChatConversation;
import com.obvizo.v2.core.data.models.GBUserChat;
import com.obvizo.v2.data.Settings;

import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * 
 * NotificationUtils
 *
 */
public class NotificationUtils {

    private static final String TAG = NotificationUtils.class.getName();

    /**
     * generateNotification
     *
     * Generation of classic notifications
     *
     * @param context the context used as base for the standard notification
     * @param notificationType type of the notification
     * @param message le push content message
     * @param idNotif the notification Id passed to the opened activity
     * @param sound the custom sound used for the notification
     * @param url the push url
     * @param sectionId the section of the push
     * @param itemId the item of the push
     * @param urlImage the url of the image shown in the notification
     */
    public static void generateNotification(final Context context, final int notificationType,
                                            final String message,
                                            String idNotif,
                                            final String sound, String url, String sectionId, String itemId, String urlImage) {

        GBLog.important(TAG, "generating notification with this data: " + message + " SOUND " + sound + " URL " + url + " SECTION_ID " + sectionId + " ITEM_ID " + itemId);
        Intent notificationIntent = new Intent(context, SplashscreenActivity.class);

        // Checks If It Is Necessary To Build An Internal URL
        String global_url = generateInternalUrl(url, sectionId, itemId);
        // The url extra is added only when the result is a valid string, so a push with neither a
        // url nor a generated link carries no url.
        if(Utils.isStringValid(global_url))
            notificationIntent.putExtra("url", global_url);

        if( Utils.isStringValid(sectionId)){
            notificationIntent.putExtra("sectionId", sectionId);
        }
        notificationIntent.putExtra("notif_id", idNotif);
        notificationIntent.putExtra("notifType", notificationType);

         /*
            According to parameters it create a new notification or stacks them
         */
        int id = notificationType;
        int flag = 0;
        // Without push history, the id is the notification type and FLAG_UPDATE_CURRENT is used. A
        // new push of the same type therefore replaces the earlier notification and refreshes the
        // extras of its PendingIntent, which shares that request code. With history, each push
        // gets a new persisted id, and the flag stays 0.
        if (!Settings.getGbsettingsKeeppushhistory()) {
            //We overwrite any previous notification
            flag = PendingIntent.FLAG_UPDATE_CURRENT;
        } else {
            //We increment the notification id to create a new notification
            SharedPreferences sharedPref = context.getSharedPreferences("notifications", Context.MODE_PRIVATE);
            // On first use the counter yields 101 (the default 100 plus one), then rises by one
            // per notification. It resets to 100 when the increment reaches Integer.MAX_VALUE. The
            // value is saved with apply, so the write is asynchronous.
            id = sharedPref.getInt("notificationId", 100) +1;
            if (id == Integer.MAX_VALUE)
                id = 100;
            sharedPref.edit().putInt("notificationId", id).apply();
        }

        // This copy is final so that the image-loading callbacks below can use the chosen id.
        final int finalId = id;
        // Default color
        int notifBackgroundColor = Color.parseColor("#333333");
        try{
            // The color comes from a string resource. If that string does not parse,
            // Color.parseColor throws and the default #333333 is kept.
            notifBackgroundColor = Color.parseColor(context.getResources().getString(R.string.notification_background_icon_color));

        }catch (Exception ex){
            GBLog.d(TAG,"color set by compiler is not valid");
        }

        // The content PendingIntent uses id as its request code, which ties it to the same id the
        // notification is posted under.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.icon_push)
                .setTicker(message)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setContentIntent(PendingIntent.getActivity(context, id, notificationIntent, flag))
                .setColor(notifBackgroundColor);

        // With an image url, posting waits for the bitmap load. On success a big-picture style is
        // applied, with the message as summary and the app name as title. On failure the
        // notification falls back to the big-text style used when there is no image, and both
        // callbacks end in finalizeNotification.
        if (Utils.isStringNonNull(urlImage)) {
            DataManager.instance().loadItemImageBitmap(urlImage, new DataManager.OnLoadItemImageBitmapListener() {

                @Override
                public void onImageLoaded(String url, Bitmap bitmap) {
                    builder.setStyle(new NotificationCompat.BigPictureStyle()
                            .setSummaryText(message)
                            .setBigContentTitle(context.getString(R.string.app_name))
                            .bigPicture(bitmap));
                    Notification notification = builder.build();
                    finalizeNotification(context, notification, sound, finalId);
                }

                @Override
                public void onImageLoadFailed(String url) {
                    Notification notification = new NotificationCompat.BigTextStyle(builder)
                            .bigText(message)
                            .build();
                    finalizeNotification(context, notification, sound, finalId);
                }
            });
        } else {
            Notification notification = new NotificationCompat.BigTextStyle(builder)
                    .bigText(message)
                    .build();
            finalizeNotification(context, notification, sound, finalId);
        }

    }


    /**
     * Applies the settings shared by general notifications and posts the notification under id,
     * replacing any notification already shown with that id.
     */
    private static void finalizeNotification(final Context context, Notification notification, final String sound, final int id) {


        // Sound is set only when a sound code is given. A known code such as "07" resolves to
        // R.raw.track07 and becomes an android.resource uri in this package. An unknown code such
        // as "99" gives -1 and falls back to the default notification ringtone. With no code, no
        // sound is set here.
        if (Utils.isStringValid(sound)) {
            int id_track = getSoundId(sound);

            if (id_track == -1) {
                notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            } else {
                notification.sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + id_track);
            }
        }

        //Set Auto Cancel When User Click The Notification
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        GBLog.i(TAG, notification.toString());

        // The defaults are assigned rather than or-ed and leave out DEFAULT_SOUND, so the sound
        // chosen above is used instead of the system default sound.
        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(id, notification);
    }




    /**
     * generateChatNotification
     *
     * Notification using specific methods
     *
     * @param context the context used as base for the standart notification (use for the intent creation)
     * @param message le push content message
     * @param idMsg the message Id
     * @param idOtherUser the sender user Id
     * @param idConversation the conversation Id of the chat user
     * @param sound the custom sound used for the notification
     */
    public static void generateChatNotification(final Context context,
                                                final String message,
                                                String idMsg,
                                                String idOtherUser,
                                                String idConversation,
                                                final String sound){

        GBLog.important(TAG, "CHAT notification with this data: " + message + " SOUND " + sound + " msg_id "+ idMsg);

        Intent chatActivityIntent = new Intent(context,  ChatDetailActivity.class);
        chatActivityIntent.putExtra("sectionId", Settings.getChatSectionId());

        // When the sender is found, the intent carries their id, name and photo, plus the sender
        // id as "exp", and their name replaces the app name as the title. Otherwise the intent
        // holds only the section id, and the title stays the app name.
        GBUserChat gbUserChat = getUserFromCache(idOtherUser);
        String app_name = context.getString(R.string.app_name);

        if(gbUserChat!= null) {

            chatActivityIntent.putExtra("userId", gbUserChat.getUserId());
            chatActivityIntent.putExtra("userName", gbUserChat.getName());
            chatActivityIntent.putExtra("userPic", gbUserChat.getUrlPhoto());
            chatActivityIntent.putExtra("newMessage", false);
            chatActivityIntent.putExtra("isNotification", true);
            chatActivityIntent.putExtra("exp",idOtherUser);
            // Removing the current and merely bringing up the opened one without creating a new activity
            chatActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            app_name = gbUserChat.getName();
        }
        // Default color
        int notifBackgroundColor = Color.parseColor("#333333");
        try{
            notifBackgroundColor = Color.parseColor(context.getResources().getString(R.string.notification_background_icon_color));

        }catch (Exception ex){
            GBLog.d(TAG,"color set by compiler is not valid");
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.icon_push)
                .setTicker(message)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(app_name)
                .setContentText(message)
                .setColor(notifBackgroundColor)
                .setCategory(Notification.CATEGORY_MESSAGE)
                .setPriority(Notification.PRIORITY_HIGH);

        //Reply system
        int id_notif = (int) (Math.random() * 100);
        // A numeric sender id becomes the notification id, so messages from sender "37" are always
        // posted as id 37 and replace one another. Otherwise a random value from 0 to 99 is used.
        if(NumberUtils.isNumber(idOtherUser))
            id_notif = Integer.parseInt(idOtherUser);

        // The inline reply action is added only on API 24 and above. Its broadcast carries the
        // notification id under "key_notify_id" and the sender under "exp".
        if(Utils.hasNougat_API24()){

            final Intent replyBroadcastIntent = new Intent(context, ReplyNotificationBroadcastReceiver.class);
            replyBroadcastIntent.setAction("reply_action");
            replyBroadcastIntent.putExtra("key_notify_id", id_notif);
            replyBroadcastIntent.putExtra("exp", idOtherUser);


            // The notification id is the request code, so each notification's reply action keeps
            // its own sender and id.
            PendingIntent pendingReplyBroadcastIntent = PendingIntent.getBroadcast(context, id_notif, replyBroadcastIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);


            // The typed reply is stored in the RemoteInput results under
            // "inline_reply_notification", which is the key the receiving side reads it with.
            RemoteInput remoteInput = new RemoteInput.Builder("inline_reply_notification")
                    .setLabel(Languages.getYourMessage()).build();

            NotificationCompat.Action action =
                    new NotificationCompat.Action.Builder(android.R.drawable.ic_input_get,
                            Languages.getReply(), pendingReplyBroadcastIntent)
                            .addRemoteInput(remoteInput)
                            .setAllowGeneratedReplies(true)
                            .build();

            builder.addAction(action);

        }
        // This reuses id_notif as the request code with FLAG_UPDATE_CURRENT, so a later message
        // from the same sender refreshes the extras of the existing PendingIntent.
        PendingIntent pendingChatActivityIntent = PendingIntent.getActivity(context, id_notif, chatActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT );
        builder.setContentIntent(pendingChatActivityIntent);
        Notification notification = new NotificationCompat.BigTextStyle(builder)
                .bigText(message)
                .setBigContentTitle(app_name)
                .build();


        // This sound handling follows the same rules as in finalizeNotification: a known code maps
        // to a raw track, an unknown code to the default ringtone.
        if(Utils.isStringValid(sound)) {
            int id_track = getSoundId(sound);

            if(id_track == -1){
                notification.sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            } else{
                notification.sound = Uri.parse( "android.resource://" + context.getPackageName() + "/" + id_track);
            }
        }

        //Set Auto Cancel When User Click The Notification
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        GBLog.i(TAG, notification.toString());

        notification.defaults = Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;

        NotificationManager  notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(id_notif, notification);

        // Broadcast the chat notification
        Intent intent_broadcast = new Intent("gb_chat_notification_broadcast");
        // The broadcast copies every extra of the chat intent. That is always "sectionId", plus
        // the sender details when the sender was found in the cache.
        intent_broadcast.putExtras(chatActivityIntent.getExtras());
        context.sendBroadcast(intent_broadcast);

    }


    /*
        Generate Applink
     */
    private static String generateInternalUrl(String original_url, String section_id, String item_id) {

        // The url is replaced by a generated item link only when both section and item ids are
        // non-null and the section type is COUPONING. In every other case the push url is returned
        // unchanged, and it may be null.
        if( Utils.isStringNonNull(section_id) && Utils.isStringNonNull(item_id)) {

            switch (Settings.getGbsettingsSectionsType(section_id)) {

                case COUPONING:
                    original_url = GBLinkGenerator.generateItemLink(section_id, item_id);
                    break;


                default:
                    break;
            }

        }

        return original_url;
    }

    /*
    Return the user connected model sender of the message
    */

    public static GBUserChat getUserFromCache(String idOtherUser) {


        // If the cache is empty or lacks the sender, an asynchronous request for that user is
        // started, and its listener callbacks are empty. The cache is then read again straight
        // away, so this returns the sender only if the cache holds them at that moment, and null
        // otherwise.
        Map<String, GBUserChat> users_cache = GBChatApiManager.instance().getChatListUsersCache();

        if (!users_cache.isEmpty()) {
            if (!users_cache.containsKey(idOtherUser)) {
                getUserNotification(idOtherUser);
            }
        }else{

            getUserNotification(idOtherUser);

        }

        users_cache = GBChatApiManager.instance().getChatListUsersCache();
        GBUserChat sender = null;
        if(users_cache != null && users_cache.containsKey(idOtherUser)) {
            sender = users_cache.get(idOtherUser);
        }
        return sender;


    }

    private static int getUserNotification(String idOtherUser) {
        // Returns whatever int getInfoChatUsersListAsync returns, and the caller ignores it.
        return GBChatApiManager.instance().getInfoChatUsersListAsync(idOtherUser, new GBChatApiManager.GBChatListApiListener() {


            @Override
            public void onRequestSuccess(List<GBChatConversation> gbChatList) {

            }

            @Override
            public void onRequestFailed() {

            }

            @Override
            public void onUserListDownload(Map<String, GBUserChat> usersList) {
            }
        });
    }

    /**
     * Codes are matched exactly: "01" through "16" select track01 through track16, and "museum"
     * selects its own track. Anything else, including null or "1" without the leading zero,
     * returns -1.
     */
    private static int getSoundId(String sound) {

        if (sound != null) {
            if (sound.contentEquals("01")) {
                return R.raw.track01;
            } else if (sound.contentEquals("02")) {
                return R.raw.track02;
            } else if (sound.contentEquals("03")) {
                return R.raw.track03;
            } else if (sound.contentEquals("04")) {
                return R.raw.track04;
            } else if (sound.contentEquals("05")) {
                return R.raw.track05;
            } else if (sound.contentEquals("06")) {
                return R.raw.track06;
            } else if (sound.contentEquals("07")) {
                return R.raw.track07;
            } else if (sound.contentEquals("08")) {
                return R.raw.track08;
            } else if (sound.contentEquals("09")) {
                return R.raw.track09;
            } else if (sound.contentEquals("10")) {
                return R.raw.track10;
            } else if (sound.contentEquals("11")) {
                return R.raw.track11;
            } else if (sound.contentEquals("12")) {
                return R.raw.track12;
            } else if (sound.contentEquals("13")) {
                return R.raw.track13;
            } else if (sound.contentEquals("14")) {
                return R.raw.track14;
            } else if (sound.contentEquals("15")) {
                return R.raw.track15;
            } else if (sound.contentEquals("16")) {
                return R.raw.track16;
            } else if (sound.equals("museum")) {
                return R.raw.museum;
            }
        }
        return -1;
    }

}
