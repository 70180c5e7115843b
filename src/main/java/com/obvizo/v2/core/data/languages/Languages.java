/*
 * Serves every user-facing text by reading a fixed key under "languages/" from Settings. Each
 * getter only picks its key and delegates to get, which passes "" as the default, so a missing
 * entry comes back as "" rather than null. getSearchNoResults is the only getter that alters the
 * text, by filling in a tag. There is no caching, so each call reads Settings again.
 */
package com.obvizo.v2.core.data.languages;

import com.obvizo.v2.data.Settings;

/**
 * The app's texts, from the "languages" settings. Date patterns hold the tags of
 * CommonConstants.DateTagFormatter.
 */
public class Languages {

    /**
     * Builds the path by prefixing the key; for example, key "cancel" reads "languages/cancel".
     */
    private static String get(String key) {
        return Settings.at("languages/" + key).asText("");
    }

    public static String getCancel() {
        return get("cancel");
    }

    /**
     * The key is nested one level deeper; getTabText("home") reads "languages/tabs/home". An
     * unknown tab key gives "".
     */
    public static String getTabText(String key) {
        return get("tabs/" + key);
    }

    /**
     * Callers receive the raw pattern with its tags and must substitute them themselves.
     */
    public static String getEventStartDatePattern() {
        return get("eventstartdate");
    }

    /**
     * Used together with the date patterns when a time of day is shown.
     */
    public static String getAtHour() {
        return get("athour");
    }

    /**
     * The pattern used when an event starts and ends on the same day.
     */
    public static String getEventStartsEndsSameDayPattern() {
        return get("eventstartsendssameday");
    }

    public static String getFromHourToHour() {
        return get("fromhourtohour");
    }

    /**
     * The pattern for an event that spans several days.
     */
    public static String getFromStartDateToEndDate() {
        return get("fromstartdatetoenddate");
    }

    public static String getNow() {
        return get("now");
    }

    public static String getBuyTicket() {
        return get("buyticket");
    }

    public static String getSomethingWrongHappened() {
        return get("somethingwronghappened");
    }

    /**
     * Each of these one-line getters reads a key equal to its method name in lowercase, without
     * the get prefix.
     */
    public static String getLogin() { return get("login"); }
    public static String getLogout() { return get("logout"); }
    public static String getSignup() { return get("signup"); }
    public static String getSkip() { return get("skip"); }
    public static String getOr() { return get("or"); }
    public static String getUserNameOrEmail() { return get("usernameoremail"); }
    public static String getUserName() { return get("username"); }
    public static String getEmail() { return get("email"); }
    public static String getPassword() { return get("password"); }
    public static String getForgotPassword() { return get("forgotpassword"); }
    public static String getForgotPasswordSent() { return get("forgotpasswordsent"); }
    public static String getForgotPasswordUnknown() { return get("forgotpasswordunknown"); }
    public static String getPleaseEnterCredentials() { return get("pleaseentercredentials"); }
    public static String getWrongCredentials() { return get("wrongcredentials"); }
    public static String getSignupRefused() { return get("signuprefused"); }
    public static String getNotYetRegistered() { return get("notyetregistered"); }
    public static String getAgreeWithTermsOfService() { return get("agreewithtermsofservice"); }
    /**
     * These two follow the same rule even though their names have no get prefix:
     * "continuewithfacebook" and "continuewithtwitter".
     */
    public static String ContinueWithFacebook() { return get("continuewithfacebook"); }
    public static String ContinueWithTwitter() { return get("continuewithtwitter"); }

    public static String getYourMessage() {
        return get("yourmessage");
    }

    public static String getReply() {
        return get("reply");
    }

    /**
     * Here the key is "tweets", not the full method name.
     */
    public static String getTweetsString() { return get("tweets"); }
    public static String getFollowers() { return get("followers"); }
    public static String getFollowing() { return get("following"); }
    public static String getFollow() { return get("follow"); }

    /**
     * The download and comment texts follow the same lowercase-key rule.
     */
    public static String getDownloadInProgress() { return get("downloadinprogress"); }
    public static String getCommentsTitle() { return get("commentstitle"); }
    public static String getNoComments() { return get("nocomments"); }
    public static String getFirstToComment() { return get("firsttocomment"); }
    public static String getPostComment() { return get("postcomment"); }
    public static String getSend() { return get("send"); }

    public static String getSearchSomething() {
        return get("searchsomething");
    }

    /** The text with its [KEYWORDS] tag replaced by the keywords. */
    public static String getSearchNoResults(String keywords) {
        // Every occurrence of the tag is replaced, and a text without the tag is returned
        // unchanged. Example: "No result for [KEYWORDS]" with "jazz" gives "No result for jazz". A
        // null keywords argument makes String.replace throw a NullPointerException.
        return get("searchnoresults").replace("[KEYWORDS]", keywords);
    }

    public static String getSearchPlaceholder() {
        return get("searchplaceholder");
    }

    public static String getRecentSearchTitle() {
        return get("recentsearchtitle");
    }

    /**
     * The last group follows the same rule; for instance, getName reads "languages/name".
     */
    public static String getUsersNoResult() { return get("usersnoresult"); }
    public static String getSearchValidate() { return get("searchvalidate"); }
    public static String getName() { return get("name"); }
    public static String getEventDescriptionTitle() { return get("eventdescriptiontitle"); }
}
