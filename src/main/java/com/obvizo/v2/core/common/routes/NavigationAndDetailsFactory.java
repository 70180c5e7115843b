package com.obvizo.v2.core.common.routes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarSwipeActivity;
import com.obvizo.v2.core.articles.detail.activities.ArticleDetailToolbarUpActivity;
import com.obvizo.v2.core.articles.list.fragments.ArticleListFragment;
import com.obvizo.v2.core.common.activities.HomeRootActivity;
import com.obvizo.v2.core.common.fragments.NotFoundFragment;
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
        SettingsConstants.ModuleType type = Settings.getGbsettingsSectionsType(sectionId);
        SettingsConstants.TemplateType template = Settings.getGbsettingsSectionsTemplate(sectionId);
        if (type != null) {
            switch (type) {
                case ARTICLES:
                    if (template == SettingsConstants.TemplateType.ARTICLE_LIST_VISUELS || template == SettingsConstants.TemplateType.ARTICLE_LIST_SLIDESHOW) {
                        return new ArticleListFragment(sectionId, -1);
                    }
                    break;
                default:
                    break;
            }
        }
        return new NotFoundFragment(sectionId);
    }

    /**
     * The article detail screen of the section's detail template (toolbar in a sliding menu for
     * ARTICLE_DETAIL_TOOLBAR_SWIPE, in the navbar otherwise) on the items, at the position; it
     * returns the last page seen (pageNumberReturn).
     */
    public static Intent createArticleDetailIntent(String sectionId, List<?> items, int position, Activity activity) {
        Class<?> detail = Settings.getGbsettingsSectionsDetailTemplate(sectionId) == SettingsConstants.TemplateType.ARTICLE_DETAIL_TOOLBAR_SWIPE
                ? ArticleDetailToolbarSwipeActivity.class : ArticleDetailToolbarUpActivity.class;
        return new Intent(activity, detail).putExtra("sectionId", sectionId).putExtra("items", new ArrayList<>(items))
                .putExtra("position", position).putExtra("pageNumberReturn", true);
    }
}
