package com.obvizo.v2.core.common.routes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarSwipeActivity;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarUpActivity;
import com.obvizo.v2.core.articles.list.fragments.ArticleListFragment;
import com.obvizo.v2.core.bookmarks.fragments.BookmarkListClassicFragment;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.chat.list.fragments.ChatListClassicFragment;
import com.obvizo.v2.core.common.fragments.NotFoundFragment;
import com.obvizo.v2.core.common.utils.IntentUtils;
import com.obvizo.v2.core.contact.fragments.ContactListButtonFragment;
import com.obvizo.v2.core.contact.fragments.ContactListClassicFragment;
import com.obvizo.v2.core.couponing.details.activities.CouponingDetailActivity;
import com.obvizo.v2.core.couponing.list.fragments.CouponingListMinimalFragment;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBUser;
import com.obvizo.v2.core.data.models.couponing.GBCoupon;
import com.obvizo.v2.core.events.list.fragments.EventListFragment;
import com.obvizo.v2.core.nodes.fragments.NodeListClassic;
import com.obvizo.v2.core.nodes.fragments.NodeListGrid;
import com.obvizo.v2.core.nodes.fragments.NodeListVisuels;
import com.obvizo.v2.core.searchv4.fragments.SearchSectionFragment;
import com.obvizo.v2.core.twitter.list.fragments.TwitterListPagerFragment;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.core.users.list.fragments.UsersListPagerFragment;
import com.obvizo.v2.core.users.login.fragments.UserAccountFragment;
import com.obvizo.v2.core.users.login.fragments.UserLoginFragment;
import com.obvizo.v2.core.users.login.fragments.UserLoginLongFragment;
import com.obvizo.v2.core.users.login.fragments.UserLoginShortFragment;
import com.obvizo.v2.core.users.login.fragments.UserLoginSocialFragment;
import com.obvizo.v2.core.users.login.fragments.UserNotAuthorizedClassicFragment;
import com.obvizo.v2.core.videos.list.fragments.VideoListPagerFragment;
import com.obvizo.v2.core.widgets.fragments.WidgetsHomeFragment;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Maps a section's type and template from the settings to its screen, and builds the intents
 * that open sections.
 */
public class NavigationAndDetailsFactory {

    /** The root screen on the section; a null section opens the first one. */
    public static Intent getNavigationIntent(Context context, String sectionId) {
        Intent intent = new Intent(context, HomeRootActivity.class);
        if (sectionId != null) {
            intent.putExtra("sectionId", sectionId);
        }
        return intent;
    }

    /** The section's screen; a section whose screen the app lacks gets the not-found page. */
    public static Fragment createSectionFragment(String sectionId) {
        // Users rules come first, so a restricted section of any type shows the not-authorized
        // screen before its type is matched.
        Fragment usersScreen = createUsersSectionFragment(sectionId);
        if (usersScreen != null) {
            return usersScreen;
        }
        SettingsConstants.TemplateType template = Settings.getGbsettingsSectionsTemplate(sectionId);
        // Only the visuels and slideshow templates match here; other article templates go on to
        // the later checks and may end on the not-found page.
        if (Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.ARTICLES
                && (template == SettingsConstants.TemplateType.ARTICLE_LIST_VISUELS || template == SettingsConstants.TemplateType.ARTICLE_LIST_SLIDESHOW)) {
            return new ArticleListFragment(sectionId, -1);
        }
        // This matches by template alone, without looking at the section's type.
        Fragment nodeContactCouponing = createNodeContactCouponingFragment(sectionId);
        if (nodeContactCouponing != null) {
            return nodeContactCouponing;
        }
        if (Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.TWITTER) {
            // Pagers start at sub-section 0, while single list screens get -1.
            return new TwitterListPagerFragment(sectionId, 0, Settings.getGbsettingsSectionsTemplate(sectionId));
        }

        if (Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.BOOKMARKS
                && Settings.getGbsettingsSectionsTemplate(sectionId) == SettingsConstants.TemplateType.BOOKMARK_LIST_CLASSIC) {
            return new BookmarkListClassicFragment(sectionId, -1);
        }

        if (Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.VIDEOS) {
            return new VideoListPagerFragment(sectionId, 0, template);
        }

        if (Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.EVENT) {
            return new EventListFragment(sectionId, -1);
        }
        if (Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.SEARCH) {
            return new SearchSectionFragment(sectionId, -1);
        }

        // A home section with another template ends on the not-found page.
        if (Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.HOME && template == SettingsConstants.TemplateType.HOME_CLASSIC) {
            return new WidgetsHomeFragment(sectionId);
        }

        if (Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.USERS) {
            return createUsersListFragment(sectionId);
        }
        return new NotFoundFragment(sectionId);
    }

    /**
     * The article detail screen of the section's detail template (toolbar in a sliding menu for
     * ARTICLE_DETAIL_TOOLBAR_SWIPE, in the navbar otherwise) on the items, at the position; it
     * returns the last page seen (pageNumberReturn).
     */
    public static Intent createArticleDetailIntent(String sectionId, List<?> items, int position, Context context) {
        Class<?> detail = Settings.getGbsettingsSectionsDetailTemplate(sectionId) == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBAR_SWIPE
                ? ArticleDetailToolbarSwipeActivity.class : ArticleDetailToolbarUpActivity.class;
        // The items are copied into an ArrayList so that putExtra takes them as Serializable; each
        // item must then be serializable too when the intent is parcelled.
        return new Intent(context, detail).putExtra("sectionId", sectionId).putExtra("items", new ArrayList<>(items))
                .putExtra("position", position).putExtra("pageNumberReturn", true);
    }

    /** A node, contact or couponing section's screen by its template; null for other sections. */
    private static Fragment createNodeContactCouponingFragment(String sectionId) {
        SettingsConstants.TemplateType template = Settings.getGbsettingsSectionsTemplate(sectionId);
        // A switch on a null enum throws NullPointerException, so a missing template returns
        // early.
        if (template == null) {
            return null;
        }
        // For example, NODE_LIST_GRID_COLOR gives true and NODE_LIST_GRID_PHOTOS gives false.
        boolean isColorMode = template.name().endsWith("_COLOR");
        switch (template) {
            case NODE_LIST_CLASSIC_COLOR:
            case NODE_LIST_CLASSIC_PHOTOS:
                return new NodeListClassic(sectionId, isColorMode);
            case NODE_LIST_GRID_COLOR:
            case NODE_LIST_GRID_PHOTOS:
                return new NodeListGrid(sectionId, isColorMode);
            case NODE_LIST_VISUELS_COLOR:
            case NODE_LIST_VISUELS_PHOTOS:
                return new NodeListVisuels(sectionId, isColorMode);
            case CONTACT_LIST_CLASSIC:
                return new ContactListClassicFragment(sectionId);
            case CONTACT_LIST_BUTTON:
                return new ContactListButtonFragment(sectionId);
            case COUPONING_LIST_MINIMAL:
                return new CouponingListMinimalFragment(sectionId);
            default:
                return null;
        }
    }

    /** A coupon's detail screen. */
    public static Intent createCouponDetailIntent(Context context, String sectionId, GBCoupon coupon) {
        return new Intent(context, CouponingDetailActivity.class).putExtra("sectionId", sectionId).putExtra("coupon", coupon);
    }

    /**
     * A restricted section shows the not-authorized screen to an account without its right. A login
     * section shows its template's login screen, or the account once signed in. Null: not a users screen.
     */
    private static Fragment createUsersSectionFragment(String sectionId) {
        GBApiUserManager users = GBApiUserManager.instance();
        // The same object is the listener handed to the screen and, through on(), remembers that
        // screen, so its callbacks know which activity to restart.
        ReopenSection reopen = new ReopenSection(sectionId);
        // A logged-out user is not stopped here; a restricted section then goes on to the login
        // check and the usual matching by type.
        if (Settings.getGbsettingsSectionsIsrestrictedWithPath(sectionId) && users.isLoggedIn() && !users.isAuthorizedForSection(sectionId)) {
            return reopen.on(new UserNotAuthorizedClassicFragment(sectionId, true, reopen));
        }
        SettingsConstants.ModuleType type = Settings.getGbsettingsSectionsType(sectionId);
        SettingsConstants.TemplateType template = Settings.getGbsettingsSectionsTemplate(sectionId);
        if (type == SettingsConstants.ModuleType.LOGIN) {
            if (users.isLoggedIn()) {
                return reopen.on(new UserAccountFragment(sectionId, reopen));
            } else if (template == SettingsConstants.TemplateType.LOGIN_LONG) {
                return reopen.on(new UserLoginLongFragment(sectionId, reopen, true));
            } else if (template == SettingsConstants.TemplateType.LOGIN_SHORT) {
                return reopen.on(new UserLoginShortFragment(sectionId, reopen, true));
            }
            // Any other login template, or none, gets the social login.
            return reopen.on(new UserLoginSocialFragment(sectionId, reopen, true));
        }
        if (type == SettingsConstants.ModuleType.CHAT) {
            return new ChatListClassicFragment(sectionId);
        }
        return null;
    }

    /** After a login or a logout, the section opens again on what the user may now see. */
    private static class ReopenSection implements UserLoginFragment.GBUserApiLoginListener,
            UserNotAuthorizedClassicFragment.NotAuthorizedLogoutListener {
        private final String mSectionId;
        private Fragment mScreen;

        ReopenSection(String sectionId) {
            mSectionId = sectionId;
        }

        Fragment on(Fragment screen) {
            mScreen = screen;
            return screen;
        }

        @Override
        public void loginSuccessful() {
            reopen();
        }

        @Override
        public void onLogoutDone() {
            reopen();
        }

        private void reopen() {
            // on() sets mScreen before the screen can call back. A screen that is no longer
            // attached has no activity, and then nothing happens.
            Activity activity = mScreen.getActivity();
            if (activity != null) {
                // The section opens again in a new root activity, and finish closes the current
                // one so that Back does not lead to the old screen.
                activity.startActivity(getNavigationIntent(activity, mSectionId));
                activity.finish();
            }
        }
    }

    /**
     * The screen that shows the item at the position: the section's article detail for an item of
     * an ARTICLES section, the coupon detail for a coupon, the in-app browser on the item's URL for
     * any other item. Null when there is no such item, or no URL for the browser.
     */
    public static Intent createDetailActivityIntentToDisplayItem(Context context, String sectionId, List<? extends GBItem> items, int position, int subsectionIndex) {
        // A null list or a position out of range gives null rather than an exception.
        if (items == null || position < 0 || position >= items.size()) {
            return null;
        }
        GBItem item = items.get(position);
        // The section's type is checked before the item's class, so in an ARTICLES section even a
        // coupon opens the article detail.
        if (Settings.getGbsettingsSectionsType(sectionId) == SettingsConstants.ModuleType.ARTICLES) {
            return createArticleDetailIntent(sectionId, items, position, context);
        }
        if (item instanceof GBCoupon) {
            return createCouponDetailIntent(context, sectionId, (GBCoupon) item);
        }
        return item.getUrl() == null ? null : IntentUtils.customBrowserIntent(context, item.getUrl(), sectionId);
    }

    /** The screen that shows the item with that id among the items; null when none can be shown. */
    public static Intent createDetailActivityIntentToDisplayItem(Context context, String sectionId, List<? extends GBItem> items, String itemId) {
        // The items must not be null. A null itemId never matches, because equals(null) is false.
        for (int i = 0; i < items.size(); i++) {
            // An item with a matching id that cannot be shown is skipped, and the search goes on
            // to later items with the same id.
            Intent detail = items.get(i).getId() != null && items.get(i).getId().equals(itemId)
                    ? createDetailActivityIntentToDisplayItem(context, sectionId, items, i, -1) : null;
            if (detail != null) {
                return detail;
            }
        }
        return null;
    }

    /** A tweet's detail: the in-app browser on the tweet's URL. */
    public static Intent createTweetDetailIntent(String sectionId, List<?> items, int position, Activity activity) {
        // The position must be in range, and the item must be a GBItem, or the cast throws.
        return IntentUtils.customBrowserIntent(activity, ((GBItem) items.get(position)).getUrl(), sectionId);
    }

    /** An event's detail: the in-app browser on its URL. */
    public static Intent createEventDetailIntent(String sectionId, ArrayList<GBItem> items, int selectedIndex, Activity activity) {
        return IntentUtils.customBrowserIntent(activity, items.get(selectedIndex).getUrl(), sectionId);
    }

    /** The section's users, page by page (sub-section 0 first). */
    private static Fragment createUsersListFragment(String sectionId) {
        return new UsersListPagerFragment(sectionId, 0, Settings.getGbsettingsSectionsTemplate(sectionId));
    }

    /** A user's page: the in-app browser on the user's URL. */
    public static Intent createUserDetailIntent(String sectionId, ArrayList<GBUser> users, int position, Activity activity) {
        // This follows the general item rules, so it gives null for a position out of range or a
        // user with no URL.
        return createDetailActivityIntentToDisplayItem(activity, sectionId, users, position, -1);
    }
}
