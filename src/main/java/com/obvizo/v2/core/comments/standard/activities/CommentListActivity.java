/*
 * Shows the comments for one item, with pull-to-refresh, paging, an empty-state panel and a round
 * button that opens the comment post screen. startActivity packs the URLs and item details into
 * the intent, and onCreate reads them back and builds the themed UI. onResume asks DataManager for
 * comments, and the answer comes back through itemsRetrieved or itemsNotRetrieved. mComments holds
 * the list built up so far and nextPage holds the paging URL. The swipe layout's refreshing and
 * loading-more flags decide whether a reply replaces the list or extends it.
 */
package com.obvizo.v2.core.comments.standard.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.obvizo.inopol.R;
import com.obvizo.recyclerindicator.GBRecyclerView;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.comments.standard.adapters.CommentListClassicRecyclerAdapter;
import com.obvizo.v2.core.common.activities.GBNavbarActivity;
import com.obvizo.v2.core.common.navbar.NavbarSettings;
import com.obvizo.v2.core.common.navbar.utils.NavbarScrollHelper;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.common.views.swiperefresh.SwipeRefreshLayout;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.content.IDataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.models.content.GBComment;
import com.obvizo.v2.core.data.sharing.FacebookManager;
import com.obvizo.v2.core.data.stats.StatsManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Passes itself to every getComments call as the listener, so each request started here (resume,
 * refresh, load more, after posting) reports back to itemsRetrieved or itemsNotRetrieved.
 */
public class CommentListActivity extends GBNavbarActivity implements SwipeRefreshLayout.Callbacks, IDataManager.ItemsListener
{
    private String                              commentsUrl;
    private String                              postCommentUrl;
    private String                              itemId;
    private String                              itemTitle;
    /**
     * Holds the next page URL from the last successful reply. Null turns load-more off, and
     * onLoadMore passes it to getComments as the URL.
     */
    protected String                            nextPage;

    /**
     * Holds every comment received so far. The empty panel and list visibility come from this
     * list, and the adapter gets the whole list each time.
     */
    private List<GBComment>                     mComments = new ArrayList<GBComment>(0);
    private CommentListClassicRecyclerAdapter   mCommentListClassicRecyclerAdapter;
    private RelativeLayout                      mEmptyContainer;
    private SwipeRefreshLayout                  mSwipeLayout;
    private GBRecyclerView                      mCommentsList;

    /**
     * Request code for the post screen; onActivityResult reloads only when this code comes back
     * with RESULT_OK.
     */
    private static final int                    REQUEST_COMMENT  = 0;
    
    /**
     * The extra keys must match the ones onCreate reads; note that the postCommentsUrl parameter
     * is stored under "postCommentUrl".
     */
    public static void startActivity(Activity _context, String sectionId, String commentsUrl, String postCommentsUrl, String itemId, String itemTitle)
    {
        Intent intent = new Intent(_context, CommentListActivity.class);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("commentsUrl", commentsUrl);
        intent.putExtra("postCommentUrl", postCommentsUrl);
        intent.putExtra("itemId", itemId);
        intent.putExtra("itemTitle", itemTitle);
        _context.startActivity(intent);
        // The screen slides up over a caller that stays put; both close paths reverse it with
        // swipe_out_top_to_bottom.
        _context.overridePendingTransition(R.anim.swipe_in_bottom_to_top, R.anim.stay_animation);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Needs the extras that startActivity sets; with no extras, getExtras returns null and the
        // getString calls below fail.
        Bundle b = getIntent().getExtras();
        commentsUrl = b.getString("commentsUrl");
        postCommentUrl = b.getString("postCommentUrl");
        itemId = b.getString("itemId");
        itemTitle = b.getString("itemTitle");

        getLayoutInflater().inflate(R.layout.comment_list_activity, mContent, true);
        mNavBar.setTitle(Languages.getCommentsTitle(), true);
        // The close button ends the screen the same way onBackPressed does, so both exits use the
        // same animation.
        mNavBar.addLeftButton(CommonNavbarButton.createCloseButton(this, mSectionId), new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                finish();
                overridePendingTransition(0, R.anim.swipe_out_top_to_bottom);
            }
        });

        // Margins
        int mLeft = Settings.getGbsettingsSectionsMarginLeft(mSectionId, true);
        // The top margin already includes the navbar height, for the list and the empty container.
        int mTop = Settings.getGbsettingsSectionsMarginTop(mSectionId, true) + mNavBar.getNavBarHeight();
        int mRight = Settings.getGbsettingsSectionsMarginRight(mSectionId, true);
        int mBottom = Settings.getGbsettingsSectionsMarginBottom(mSectionId, true);

        mEmptyContainer = (RelativeLayout) findViewById(R.id.comments_empty);
        int backgroundColor = Settings.getGbsettingsSectionCommentsListbackgroundcolor(mSectionId);
        float opacity = Settings.getGbsettingsSectionCommentsListbackgroundopacity(mSectionId);
        // The opacity is folded into the colour once; the same colour is then used for the empty
        // panel and, further down, for mContent.
        backgroundColor = UiUtils.addOpacity(backgroundColor, opacity);
        mEmptyContainer.setBackgroundColor(backgroundColor);
        RelativeLayout.LayoutParams ll = (RelativeLayout.LayoutParams)mEmptyContainer.getLayoutParams();
        // The empty panel is a sibling of the list, so it takes the section margins as layout
        // margins, and the list takes them as padding.
        ll.setMargins(mLeft, mTop, mRight, mBottom);
        mEmptyContainer.setLayoutParams(ll);

        GBTextView title = (GBTextView)findViewById(R.id.comment_nocontent_title);
        title.setGBSettingsFont(Settings.getGbsettingsSectionCommentsAuthorfont(mSectionId));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.comments_empty_title_textsize));
        title.setText(Languages.getNoComments());

        GBTextView message = (GBTextView)findViewById(R.id.comment_nocontent_message);
        message.setGBSettingsFont(Settings.getGbsettingsSectionCommentsTextfont(mSectionId));
        message.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.comments_empty_message_textsize));
        message.setText(Languages.getFirstToComment());
        
        mContent.setBackgroundColor(backgroundColor);

        ImageButton commentButton = (ImageButton) findViewById(R.id.new_comment_button);
        ShapeDrawable circle = new ShapeDrawable();
        circle.setShape(new OvalShape());
        circle.getPaint().setColor(Settings.getGbsettingsSectionCommentsPostbarbackgroundcolor(mSectionId));
        commentButton.setBackground(circle);

        StateListDrawable drawableButton = new StateListDrawable();
        // An empty state set matches every state, so the one tinted write icon shows whether the
        // button is pressed or not.
        drawableButton.addState(new int[] {}, new BitmapDrawable(getResources(),
                UiUtils.createColoredBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.write_button),
                        Settings.getGbsettingsSectionCommentsPostbariconcolor(mSectionId))));
        commentButton.setImageDrawable(drawableButton);

        // Posting needs a target URL; without a valid one the button is removed from the layout
        // entirely rather than left inert.
        if (Utils.isStringValid(postCommentUrl))
        {
            commentButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v)
                {
                    startCommentPostActivity(postCommentUrl, itemId, itemTitle, mSectionId, REQUEST_COMMENT);
                }
            });
        }
        else
        {
            commentButton.setVisibility(View.GONE);
        }

        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        mSwipeLayout.initUI(mSectionId, SettingsConstants.CategoryTemplate.NONE, NavbarSettings.getGbsettingsNavbarPulltorefresh(),
                Settings.getGbsettingsLoadmoreTextcolor());
        mSwipeLayout.setCallbacks(this);

        mCommentsList = (GBRecyclerView) findViewById(R.id.list);
        UiUtils.reinitRecyclerView(mCommentsList);

        // Horizontal margins go on the swipe layout and vertical ones on the list. For example, a
        // top margin of 10 px with a 56 px navbar gives 66 px of top padding, so the first comment
        // starts below the navbar.
        mSwipeLayout.setPadding(mLeft, 0, mRight, 0);
        mCommentsList.setPadding(0, mTop, 0, mBottom);

        mCommentListClassicRecyclerAdapter = new CommentListClassicRecyclerAdapter(this, mSectionId);
        mCommentsList.setAdapter(mCommentListClassicRecyclerAdapter);
        // Ties the navbar to the list's scrolling, with an animation threshold of 0.
        new NavbarScrollHelper.Builder(mNavBar)
                .setRecycler(mCommentsList)
                .setAnimThreshold(0)
                .build();
    }
    
    @Override
    public boolean isNavbarCollapsed()
    {
        // Always reports a collapsed navbar for this screen.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Reloads only after a successful post, passing true like onRefresh. Neither swipe flag is
        // set then, so itemsRetrieved uses the container's isLoadMore to decide whether to clear.
        if ((requestCode == REQUEST_COMMENT) && (resultCode == RESULT_OK))
        {
            DataManager.instance().getComments(this, commentsUrl, true);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Pairs with decrementCounter in onStop; tracking stops only when that counter falls back
        // to 0.
        GBApplication.incrementCounter();
        if (!StatsManager.getInstance().getIfStatManagerIsTracking())
        {
            StatsManager.getInstance().startTracking();
        }
        StatsManager.getInstance().startTrackingExternStats(this);
    }

    @Override
    public void onResume()
    {
        StatsManager.getInstance().trackPageView("ListComment");

        // Requests comments on every resume, including the return from the post screen. The
        // visibility lines below use the current list, so on first open the empty panel shows
        // until a reply arrives.
        DataManager.instance().getComments(this, commentsUrl, false);
        mSwipeLayout.setVisibility(mComments.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        mEmptyContainer.setVisibility(mComments.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        FacebookManager.getInstance().activateInstallTracker(this);
        super.onResume();
    }

    @Override
    public void onStop()
    {
        GBApplication.decrementCounter();
        if (GBApplication.getCounterStateForBackground() == 0)
        {
            StatsManager.getInstance().stopTracking();
        }
        StatsManager.getInstance().stopTrackingExternStats(this);
        super.onStop();
    }
    
    @Override
    public void onBackPressed()
    {
        // Matches the close button: finish, then the slide-down exit animation.
        finish();
        overridePendingTransition(0, R.anim.swipe_out_top_to_bottom);
    }
    
    @Override
    public void itemsRetrieved(IDataManager.ItemsContainer _container)
    {
        // Picks how the reply merges. After a pull-to-refresh the list is cleared and replaced.
        // After load-more it is appended. Otherwise the container's isLoadMore decides. For
        // example, 20 comments plus a 10-comment load-more reply gives 30, while a refresh that
        // returns 20 leaves 20.
        if (mSwipeLayout.isRefreshing())
        {
            mSwipeLayout.setRefreshing(false);
            mComments.clear();
        }
        else if (mSwipeLayout.isLoadingMore())
        {
            mSwipeLayout.setLoadingMore(false);
        }
        else if (!_container.isLoadMore)
        {
            mComments.clear();
        }

        nextPage = _container.nextPage;
        // Load-more stays on only while the server returns a next page.
        mSwipeLayout.setLoadMoreEnabled(nextPage != null);

        // The double cast goes through a raw Collection, so the items are retyped as GBComment
        // with no runtime check.
        mComments.addAll((Collection<? extends GBComment>) (Collection) _container.items);
        // Hands the adapter the whole accumulated list, not just the new items.
        mCommentListClassicRecyclerAdapter.addListData(mComments, true);
        mSwipeLayout.setVisibility(mComments.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        mEmptyContainer.setVisibility(mComments.isEmpty() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void itemsNotRetrieved()
    {
        // On failure only the spinners are stopped. mComments, nextPage and the visibility stay as
        // they were.
        if (mSwipeLayout.isRefreshing())
        {
            mSwipeLayout.setRefreshing(false);
        }
        else if (mSwipeLayout.isLoadingMore())
        {
            mSwipeLayout.setLoadingMore(false);
        }
    }

    @Override
    public void onRefresh()
    {
        // Reloads from the first-page URL; the result clears the list because isRefreshing is
        // still true when it arrives.
        DataManager.instance().getComments(this, commentsUrl, true);
    }

    @Override
    public void onLoadMore()
    {
        // Fetches the stored next page URL; itemsRetrieved appends the result because
        // isLoadingMore is set.
        DataManager.instance().getComments(this, nextPage, true);
    }

    /**
     * Uses the same extra keys and slide-up animation as startActivity. Starting it for a result
     * is what lets onActivityResult reload after a post.
     */
    private void startCommentPostActivity(String postCommentUrl, String itemId, String itemTitle, String sectionId, int requestCode)
    {
        Intent intent = new Intent(this, CommentPostActivity.class);
        intent.putExtra("sectionId", sectionId);
        intent.putExtra("postCommentUrl", postCommentUrl);
        intent.putExtra("itemId", itemId);
        intent.putExtra("itemTitle", itemTitle);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.swipe_in_bottom_to_top, R.anim.stay_animation);
    }
}
