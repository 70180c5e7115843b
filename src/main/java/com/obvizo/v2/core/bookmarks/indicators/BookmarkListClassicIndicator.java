/*
 * Binds one bookmarked GBItem into a recycled BookmarkListClassicCell for a recycler list. The
 * adapter framework creates the cell with getViewCell and styles it once with initCell, using
 * section parameters from getUIParameters. On each bind, refreshCell fills in the title, subtitle,
 * thumbnail, borders and download state. For video and sound items still in the download queue,
 * refreshCell starts a progress poll on one static Timer that all rows share. The cell's tag holds
 * the pending TimerTask, so a later bind of the same cell clears the tag and stops the earlier
 * chain.
 */
package com.obvizo.v2.core.bookmarks.indicators;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.inopol.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.bookmarks.views.BookmarkListClassicCell;
import com.obvizo.v2.core.bookmarks.views.BookmarkListClassicCell.BookmarkListClassicCellUIParams;
import com.obvizo.v2.core.common.utils.ui.TextLinesLimiterHandler;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.downloads.GBDownloadManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Each indicator holds one item as its object data, and refreshCell reads it back through
 * getObjectData.
 */
public class BookmarkListClassicIndicator extends GBRecyclerViewIndicator<BookmarkListClassicCell, GBItem, BookmarkListClassicCellUIParams> {


    public BookmarkListClassicIndicator(GBItem objData) {
        super(objData);
    }

    @Override
    public BookmarkListClassicCell getViewCell(Context c, ViewGroup parent) {
        return new BookmarkListClassicCell(c);
    }

    @Override
    public void initCell(GBRecyclerViewHolder<BookmarkListClassicCell> cell, BookmarkListClassicCellUIParams uiParams) {
        cell.getView().initUI(uiParams);
    }

    @Override
    public void refreshCell(final GBRecyclerViewHolder<BookmarkListClassicCell> cell, final GBBaseRecyclerAdapter adapter, BookmarkListClassicCellUIParams uiParams, int position, int columnPosition) {
        final BookmarkListClassicCell cellview = cell.getView();
        final GBItem item = getObjectData();

        cellview.getTitleView().setText(item.getTitle());    // Title

        // mShowInfos decides whether the subtitle exists at all. When it is off, the subtitle is
        // set to GONE rather than INVISIBLE, so the line-limit rules below leave it out.
        if (uiParams.mShowInfos) {
            // The subtitle text is a per-section template setting built with the item's posted-on
            // string, and the item then replaces its own tags in it.
            cellview.getSubtitleView().setText(item.replaceTagsInString(Settings.getGbsettingsSectionsInfoscontenttype(uiParams.mSectionId, item.getPostedOnString())));
            cellview.getSubtitleView().setVisibility(View.VISIBLE);
        } else {
            cellview.getSubtitleView().setVisibility(View.GONE);
        }


        // Ellipsizing
        TextLinesLimiterHandler.TextLinesLimiterBuilder textLinesLimiterBuilder = new TextLinesLimiterHandler.TextLinesLimiterBuilder().setObservedView(cellview)
                .addRule(cellview.getTitleView(), 0, 3)
                .setMaxLines(4);
        // The subtitle rule is added only while the subtitle is visible, so a hidden subtitle
        // takes no part in the shared max-lines limit of 4.
        if (cellview.getSubtitleView().getVisibility() != View.GONE) {
            textLinesLimiterBuilder.addRule(cellview.getSubtitleView(), 1, 2);
        }
        textLinesLimiterBuilder.build();


        // When mShowThumb is false, the icon view's visibility is left as it was, and the
        // container is hidden further down unless the item is a GBPhoto.
        if (uiParams.mShowThumb) {
            cellview.getIconView().setVisibility(View.VISIBLE);

            // iconUrl stays null for articles without a thumbnail match and for unmatched types,
            // and that null is what loadItemImage receives.
            String iconUrl = null;
            // Each branch picks the image URL and sets the small media-type badge. Articles and
            // unmatched types clear the badge, so a recycled cell does not keep the badge of the
            // item it showed before.
            if (item instanceof GBArticle) {
                GBArticle art = (GBArticle) item;
                iconUrl = art.getThumbnail();
                cellview.getIconMediaView().setImageDrawable(null);
            } else if (item instanceof GBPhoto) {
                GBPhoto photo = (GBPhoto) item;
                // Photos take the URL of their photo image, while the other types use their
                // thumbnail field.
                iconUrl = photo.getPhotoImage().getUrl();
                cellview.getIconMediaView().setImageResource(R.drawable.bookmarks_type_photo);
            } else if (item instanceof GBVideo) {
                GBVideo video = (GBVideo) item;
                iconUrl = video.getThumbnail();
                cellview.getIconMediaView().setImageResource(R.drawable.bookmarks_type_video);
            } else if (item instanceof GBSound) {
                GBSound sound = (GBSound) item;
                iconUrl = sound.getThumbnail();
                cellview.getIconMediaView().setImageResource(R.drawable.bookmarks_type_son);
            } else if (item instanceof GBEvent) {
                GBEvent event = (GBEvent) item;
                iconUrl = event.getThumbnail();
                cellview.getIconMediaView().setImageResource(R.drawable.bookmarks_type_event);
            } else if (item instanceof GBMaps) {
                GBMaps maps = (GBMaps) item;
                iconUrl = maps.getThumbnail();
                cellview.getIconMediaView().setImageResource(R.drawable.bookmarks_type_map);
            } else {
                cellview.getIconMediaView().setImageDrawable(null);
            }
            // A default bitmap is passed only for the SQUARE thumb format. Other formats pass
            // null.
            DataManager.instance().loadItemImage(iconUrl, cellview.getIconView(), uiParams.mThumbFormat == SettingsConstants.ThumbFormat.SQUARE ? uiParams.mDefaultBitmap : null);
        }




        // Borders & Insets
        cell.getView().showBorders(uiParams.mMarginLeft > 0, uiParams.mMarginTop > 0 && position == 0, uiParams.mMarginRight > 0, uiParams.mMarginBottom > 0 && position == adapter.getGBItemsCount() - 1);
        // Left and right borders depend only on their margins. The top border needs a positive top
        // margin and the first row, and the bottom border needs a positive bottom margin and the
        // last row. The divider goes on every row but the last: with 5 items, rows 0 to 3 show it
        // and row 4 does not.
        cell.getView().showDivider(position != adapter.getGBItemsCount() - 1);


        // Icon
        cellview.getIconContainerView().setVisibility(uiParams.mShowThumb || item instanceof GBPhoto ? View.VISIBLE : View.GONE);
        // This runs on every bind, whatever the item type, so the download views are reset even
        // for rows that show no thumbnail.
        manageDownloadUIWithItem(cellview, item);
    }

    /**
     * Timer to manage download progress, one for all the rows
     */
    private static final Timer mTimer = new Timer("progress");

    /**
     * Download progress, for download ui
     */
    private void manageDownloadUIWithItem(final BookmarkListClassicCell cellview, GBItem item) {
        // This bind ends the progress polling that an earlier bind started in the cell.
        synchronized (cellview) {
            cellview.setTag(null);
        }
        // Only videos and sounds have download UI. Other types hide the download views, which a
        // recycled cell may show for another item.
        if (item instanceof GBVideo || item instanceof GBSound) {

            // A value of -1 means the item is not queued. Any other value is the reference the
            // poll reads progress for.
            long downloadRef = GBDownloadManager.instance().getReferenceOfItemIfInQueue(item);
            if (downloadRef != -1) {
                cellview.getProgressContainerView().setVisibility(View.VISIBLE);
                cellview.getOverlayView().setVisibility(View.VISIBLE);
                // The first poll runs right away on the binding thread, and later ticks run on the
                // timer thread.
                refreshProgressBarWithDownloadReference(downloadRef, cellview);
            } else {
                cellview.getProgressContainerView().setVisibility(View.INVISIBLE);
                cellview.getOverlayView().setVisibility(View.INVISIBLE);
            }

            // The download badge depends on whether the item is downloaded or downloading, not on
            // the queue reference above, so a finished item shows it without any progress UI.
            if (GBDownloadManager.instance().isItemDownloadedOrDownloading(item)) {
                cellview.getDownloadIconView().setVisibility(View.VISIBLE);
            } else {
                cellview.getDownloadIconView().setVisibility(View.INVISIBLE);
            }

        } else {
            cellview.getProgressContainerView().setVisibility(View.INVISIBLE);
            cellview.getOverlayView().setVisibility(View.INVISIBLE);
            cellview.getDownloadIconView().setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Polls progress every 800 ms through mTimer until it reaches 100 or -2, or the cell is bound
     * again. A value of -1 ends the chain without hiding anything. After the first call this runs
     * on the timer thread, so text and visibility changes go through runOnUiThread. If the context
     * is not an Activity, those UI updates are skipped.
     */
    private void refreshProgressBarWithDownloadReference(final long reference, final BookmarkListClassicCell cellView) {
        final int progress = GBDownloadManager.instance().getDownloadProgress(reference);
        // At 100 the progress container and overlay hide and no new tick is scheduled, which ends
        // the chain.
        if (progress == 100) {
            if (cellView.getContext() instanceof Activity) {
                ((Activity) cellView.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cellView.getProgressContainerView().setVisibility(View.INVISIBLE);
                        cellView.getOverlayView().setVisibility(View.INVISIBLE);
                    }
                });
            }
            // Timer.purge only removes cancelled tasks from the timer's queue. It does not stop
            // tasks that are still scheduled.
            mTimer.purge();
        } else if (progress == -2) {
            if (cellView.getContext() instanceof Activity) {
                ((Activity) cellView.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        cellView.getProgressContainerView().setVisibility(View.INVISIBLE);
                    }
                });
                mTimer.purge();
            }
        } else if (progress != -1) {
            cellView.getProgressBarView().setProgress(progress);
            if (cellView.getContext() instanceof Activity) {
                ((Activity) cellView.getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // progress is final, so the Runnable captures this tick's value even if a
                        // later tick reads a different one.
                        cellView.getProgressTextView().setText(progress + "%");
                    }
                });
            }
            // Each tick schedules the next one, 800 ms later, until the cell is bound again: the
            // cell's tag holds the tick it waits for.
            TimerTask tick = new TimerTask() {
                @Override
                public void run() {
                    mTimer.purge();
                    synchronized (cellView) {
                        // This check and the tag reset in manageDownloadUIWithItem take the same
                        // lock on the cell, so a tick that a newer bind has cleared or replaced
                        // does nothing.
                        if (cellView.getTag() == this) {
                            // This recursive call runs on the timer thread and schedules the next
                            // tick itself while progress stays in range.
                            refreshProgressBarWithDownloadReference(reference, cellView);
                        }
                    }
                }
            };
            // The tag is set before scheduling, so when the tick fires it finds itself in the tag
            // unless the cell was bound again.
            cellView.setTag(tick);
            // A TimerTask can be scheduled only once, which is why each tick creates a new task.
            mTimer.schedule(tick, 800);
        }

    }


    @Override
    public BookmarkListClassicCellUIParams getUIParameters(String sectionId) {
        // Each call builds fresh parameters for the section. generateParameters fills them and
        // returns the same object.
        return new BookmarkListClassicCellUIParams().generateParameters(sectionId);
    }
}
