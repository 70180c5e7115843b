/*
 * Runs the keyword entry screen for user search in one section. Before any search it shows an
 * empty-state icon and prompt coloured from the section settings, and keeps the soft keyboard
 * visible. When a keyword is submitted, onSearchPressed replaces R.id.container with a result
 * fragment, either the classic list or the grid depending on the section template. The replacement
 * goes on the back stack, so Back returns here.
 */
package com.obvizo.v2.core.users.search.fragments;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.obvizo.inopol.R;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.searchv4.fragments.SearchableSectionFragment;
import com.obvizo.v2.data.Settings;

public class UsersSearchFragment extends SearchableSectionFragment {

    private View mFragmentLayout;

    private ImageView mEmptyImageView;
    private GBTextView mEmptyTextView;
    private ViewGroup mEmptyContainer;

    public UsersSearchFragment() {
    }

    /**
     * Only newInstance calls this; the section id is also stored in the arguments so that a
     * fragment recreated through the empty constructor can read it in onCreate.
     */
    private UsersSearchFragment(String sectionId) {
        super(sectionId, -1);
    }

    public static Fragment newInstance(String sectionId){
        Fragment f = new UsersSearchFragment(sectionId);
        Bundle b = new Bundle();
        b.putString("sectionId", sectionId);
        f.setArguments(b);
        return f;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mSectionId = getArguments().getString("sectionId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // The layout is built once and cached. When the view is requested again, e.g. on returning
        // from the result screen, the same view is returned without being inflated again.
        if (mFragmentLayout == null) {
            mFragmentLayout =  super.onCreateView(inflater, container, savedInstanceState);

            // The inflater is cloned with an AppCompat no-action-bar theme, so the search layout
            // resolves its attributes from that theme rather than the activity's.
            Context contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.Theme_AppCompat_NoActionBar);
            LayoutInflater localInflater = inflater.cloneInContext(contextThemeWrapper);
            localInflater.inflate(R.layout.user_search_fragment, getLayoutContent(), true);
            showMenuButton(false);
            showBackButton(true);

            mEmptyContainer = (ViewGroup) mFragmentLayout.findViewById(R.id.empty_container);
            mEmptyImageView = (ImageView) mFragmentLayout.findViewById(R.id.iv_empty_icon);
            mEmptyTextView = (GBTextView) mFragmentLayout.findViewById(R.id.tv_empty_text);

            // MULTIPLY tints the empty-state icon with the section's configured colour.
            mEmptyImageView.setColorFilter(Settings.getGbsettingsSectionsSearchEmptyscreenIconcolor(mSectionId), PorterDuff.Mode.MULTIPLY);
            mEmptyTextView.setTextColor(Settings.getGbsettingsSectionsSearchEmptyscreenTextcolor(mSectionId));
            mEmptyTextView.setText(Languages.getSearchSomething());

            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }

        return mFragmentLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // On every resume, the navbar search view is reset when present, and the soft input mode
        // is set again so the keyboard shows when coming back from results.
        if(mNavbarSearchView != null) {
            mNavbarSearchView.resetEditTextWithFocus();
        }
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onSearchPressed(String keyword) {
        // The four animations are, in order, enter and exit for this transaction, then enter and
        // exit when Back pops it.
        getFragmentManager().beginTransaction().setCustomAnimations(
                R.anim.activity_forward_enter_lateral_animation,
                R.anim.activity_forward_exit_lateral_animation,
                R.anim.activity_back_enter_lateral_animation,
                R.anim.activity_back_exit_lateral_animation)
                .replace(R.id.container, createResultFragment(mSectionId,keyword))
                .addToBackStack(null)
                .commit();
    }


    private Fragment createResultFragment(String sectionId,String keywords){
        Fragment t;

        // Only USER_LIST_CLASSIC maps to the classic list; any other template gets the grid.
        switch (Settings.getGbsettingsSectionsTemplate(sectionId)){
            case USER_LIST_CLASSIC:
                t = UsersListClassicResultFragment.newInstance(sectionId,keywords);
                break;
            default:
                t = UsersListGridResultFragment.newInstance(sectionId,keywords);
                break;
        }
        return t;
    }
}
