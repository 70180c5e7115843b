/*
 * One GBRecyclerViewIndicator subclass per kind of video cell; each pairs a data object with a
 * cell type and its UI parameters. getViewCell creates the cell. initCell applies the styling
 * parameters. refreshCell binds the data, passing the shared fields to fill and then setting the
 * extra views a kind has, such as author, padding or a line limiter. Slideshow differs: its data
 * is a list of videos, and on each refresh it wraps them in SlideshowPage indicators for its cell.
 * getUIParameters builds each kind's parameters from the section id.
 */
package com.obvizo.v2.core.videos.list.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.views.CommonListSlideshowCell;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.views.VideoListClassicCell;
import com.obvizo.v2.core.videos.list.views.VideoListClassicUneCell;
import com.obvizo.v2.core.videos.list.views.VideoListGridUneCell1;
import com.obvizo.v2.core.videos.list.views.VideoListGridUneCell2;
import com.obvizo.v2.core.videos.list.views.VideoListMinimalCell;
import com.obvizo.v2.core.videos.list.views.VideoListSlideshowCell1Page;
import com.obvizo.v2.core.videos.list.views.VideoListSlideshowCell2;
import com.obvizo.v2.core.videos.list.views.VideoListVisuelsCell;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The indicators of the video list templates other than the grid (VideoListGridCellIndicator): each binds
 * a GBVideo to its cell as the grid's does: title, infos, thumbnail and duration (hidden when 0 or less).
 */
public class VideoListCellIndicators {

    /** Fills the views a cell has (null for those it leaves out). */
    static void fill(GBVideo video, CommonListCellBaseUIParameters uiParameters, TextView title, TextView infos, boolean showInfos,
                     ImageView thumbnail, TextView duration) {
        // title and infos are used without a null check; only thumbnail and duration may be null.
        title.setText(video.getTitle());
        // The subtitle is formatted for the section, then hidden with GONE when the template turns
        // infos off, so it takes no space.
        infos.setText(video.formatSubtitle(uiParameters.mSectionId));
        infos.setVisibility(showInfos ? View.VISIBLE : View.GONE);
        // A null thumbnail means the caller left the picture out, as Classic does when mShowThumb
        // is false. Otherwise the image loads through DataManager, which is given the section's
        // default bitmap.
        if (thumbnail != null) {
            DataManager.instance().loadItemImage(video.getThumbnail(), thumbnail, uiParameters.mDefaultBitmap);
        }
        if (duration != null) {
            duration.setText(video.getDuration());
            // The text is set first and INVISIBLE is used rather than GONE, so a video with length
            // 0 keeps the badge's space with its text hidden.
            duration.setVisibility(video.getLength() > 0 ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Row of the classic template. The adapter also uses it for any template it does not list.
     */
    public static class Classic extends GBRecyclerViewIndicator<VideoListClassicCell, GBVideo, VideoListClassicCell.VideoListClassicUIParameters> {
        public Classic(GBVideo video) {
            super(video);
        }

        @Override
        public VideoListClassicCell getViewCell(Context context, ViewGroup parent) {
            return new VideoListClassicCell(context);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<VideoListClassicCell> holder, VideoListClassicCell.VideoListClassicUIParameters uiParameters) {
            holder.getView().initUI(uiParameters);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<VideoListClassicCell> holder, GBBaseRecyclerAdapter adapter,
                                VideoListClassicCell.VideoListClassicUIParameters uiParameters, int position, int columnPosition) {
            VideoListClassicCell cell = holder.getView();
            // The icon is passed only when mShowThumb is set. Otherwise fill does not touch the
            // icon view.
            fill(getObjectData(), uiParameters, cell.getTitle(), cell.getSubtitle(), uiParameters.mShowInfos,
                    uiParameters.mShowThumb ? cell.getIcon() : null, cell.getDuration());
        }

        @Override
        public VideoListClassicCell.VideoListClassicUIParameters getUIParameters(String sectionId) {
            // A new parameter object is generated from the section's settings on each call.
            return new VideoListClassicCell.VideoListClassicUIParameters().generateParameters(sectionId);
        }
    }

    /**
     * Headline cell of the classic une template; the adapter gives it the first video of a fresh
     * load.
     */
    public static class ClassicUne extends GBRecyclerViewIndicator<VideoListClassicUneCell, GBVideo, VideoListClassicUneCell.VideoListClassicUneUIParameters> {
        public ClassicUne(GBVideo video) {
            super(video);
        }

        @Override
        public VideoListClassicUneCell getViewCell(Context context, ViewGroup parent) {
            return new VideoListClassicUneCell(context);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<VideoListClassicUneCell> holder, VideoListClassicUneCell.VideoListClassicUneUIParameters uiParameters) {
            holder.getView().initUI(uiParameters);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<VideoListClassicUneCell> holder, GBBaseRecyclerAdapter adapter,
                                VideoListClassicUneCell.VideoListClassicUneUIParameters uiParameters, int position, int columnPosition) {
            VideoListClassicUneCell cell = holder.getView();
            // Same thumbnail switch as Classic, applied to the cell's thumbnail view.
            fill(getObjectData(), uiParameters, cell.getTitle(), cell.getSubtitle(), uiParameters.mShowInfos,
                    uiParameters.mShowThumb ? cell.getThumbnailView() : null, cell.getDuration());
        }

        @Override
        public VideoListClassicUneCell.VideoListClassicUneUIParameters getUIParameters(String sectionId) {
            return new VideoListClassicUneCell.VideoListClassicUneUIParameters().generateParameters(sectionId);
        }
    }

    /** The headline of the grid: the whole row. */
    public static class GridUne1 extends GBRecyclerViewIndicator<VideoListGridUneCell1, GBVideo, VideoListGridUneCell1.VideoListGridUneCell1UIParameters> {
        public GridUne1(GBVideo video) {
            super(video);
        }

        @Override
        public VideoListGridUneCell1 getViewCell(Context context, ViewGroup parent) {
            return new VideoListGridUneCell1(context);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<VideoListGridUneCell1> holder, VideoListGridUneCell1.VideoListGridUneCell1UIParameters uiParameters) {
            holder.getView().initUI(uiParameters);
            // Padding is set in initCell with no position input, unlike GridUne2, which pads on
            // every bind according to its position.
            holder.getView().setPadding();
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<VideoListGridUneCell1> holder, GBBaseRecyclerAdapter adapter,
                                VideoListGridUneCell1.VideoListGridUneCell1UIParameters uiParameters, int position, int columnPosition) {
            VideoListGridUneCell1 cell = holder.getView();
            // The picture is always passed; this kind has no show-thumbnail switch.
            fill(getObjectData(), uiParameters, cell.getTitle(), cell.getSubtitle(), uiParameters.mShowInfos, cell.getIcon(), cell.getDuration());
        }

        @Override
        public VideoListGridUneCell1.VideoListGridUneCell1UIParameters getUIParameters(String sectionId) {
            return new VideoListGridUneCell1.VideoListGridUneCell1UIParameters().generateParameters(sectionId);
        }
    }

    /** A video of the grid under the headline: one column of two. */
    public static class GridUne2 extends GBRecyclerViewIndicator<VideoListGridUneCell2, GBVideo, VideoListGridUneCell2.VideoListGridUneCell2UIParameters> {
        public GridUne2(GBVideo video) {
            super(video);
        }

        @Override
        public VideoListGridUneCell2 getViewCell(Context context, ViewGroup parent) {
            return new VideoListGridUneCell2(context);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<VideoListGridUneCell2> holder, VideoListGridUneCell2.VideoListGridUneCell2UIParameters uiParameters) {
            holder.getView().initUI(uiParameters);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<VideoListGridUneCell2> holder, GBBaseRecyclerAdapter adapter,
                                VideoListGridUneCell2.VideoListGridUneCell2UIParameters uiParameters, int position, int columnPosition) {
            VideoListGridUneCell2 cell = holder.getView();
            fill(getObjectData(), uiParameters, cell.getTitle(), cell.getSubtitle(), uiParameters.mShowInfos, cell.getIcon(), cell.getDuration());
            // The line limiter is notified after fill, so the new title and subtitle are already
            // in place.
            cell.getTextLinesLimiterHandler().notifyDataHasChanged();
            // Padding depends on the item's position, its column and the adapter's item count, so
            // it is recomputed on each bind.
            cell.setPaddingByPosition(position, columnPosition, adapter.getGBItemsCount());
        }

        @Override
        public float getViewWidth() {
            // Half of the row, so two GridUne2 cells share one row of the two-column grid.
            return 0.5f;
        }

        @Override
        public VideoListGridUneCell2.VideoListGridUneCell2UIParameters getUIParameters(String sectionId) {
            return new VideoListGridUneCell2.VideoListGridUneCell2UIParameters().generateParameters(sectionId);
        }
    }

    public static class Minimal extends GBRecyclerViewIndicator<VideoListMinimalCell, GBVideo, VideoListMinimalCell.VideoListMinimalCellUIParams> {
        /**
         * PICTURE or COLOR, chosen by the adapter from the template and passed to the cell's
         * constructor.
         */
        private final CommonConstants.MinimalMode mMode;

        public Minimal(GBVideo video, CommonConstants.MinimalMode mode) {
            super(video);
            mMode = mode;
        }

        @Override
        public VideoListMinimalCell getViewCell(Context context, ViewGroup parent) {
            return new VideoListMinimalCell(context, mMode);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<VideoListMinimalCell> holder, VideoListMinimalCell.VideoListMinimalCellUIParams uiParameters) {
            holder.getView().initUI(uiParameters);
            // The uppercase setting is applied once, in initCell, not on each bind.
            holder.getView().getTitleView().setAllCaps(uiParameters.mShowUppercase);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<VideoListMinimalCell> holder, GBBaseRecyclerAdapter adapter,
                                VideoListMinimalCell.VideoListMinimalCellUIParams uiParameters, int position, int columnPosition) {
            VideoListMinimalCell cell = holder.getView();
            fill(getObjectData(), uiParameters, cell.getTitleView(), cell.getSubtitleView(), uiParameters.mShowInfos, cell.getIconView(), cell.getDuration());
            // The author text and avatar are set straight on the cell's fields, even when
            // getAuthor returns null; no container is hidden, unlike Visuels.
            cell.mAuthor.setText(getObjectData().getAuthor());
            cell.mAuthorAvatarView.setAuthor(getObjectData().getAuthor());
        }

        @Override
        public VideoListMinimalCell.VideoListMinimalCellUIParams getUIParameters(String sectionId) {
            return new VideoListMinimalCell.VideoListMinimalCellUIParams().generateParameters(sectionId);
        }
    }

    /**
     * Cell of the visuels template, with an author block under the shared fields.
     */
    public static class Visuels extends GBRecyclerViewIndicator<VideoListVisuelsCell, GBVideo, VideoListVisuelsCell.VideoListVisuelsUIParameters> {
        public Visuels(GBVideo video) {
            super(video);
        }

        @Override
        public VideoListVisuelsCell getViewCell(Context context, ViewGroup parent) {
            return new VideoListVisuelsCell(context);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<VideoListVisuelsCell> holder, VideoListVisuelsCell.VideoListVisuelsUIParameters uiParameters) {
            holder.getView().initUI(uiParameters);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<VideoListVisuelsCell> holder, GBBaseRecyclerAdapter adapter,
                                VideoListVisuelsCell.VideoListVisuelsUIParameters uiParameters, int position, int columnPosition) {
            VideoListVisuelsCell cell = holder.getView();
            GBVideo video = getObjectData();
            fill(video, uiParameters, cell.getTitle(), cell.getSubtitle(), uiParameters.mShowInfos, cell.getIcon(),
                    uiParameters.mVideoItem == SettingsConstants.VideoItem.DURATION ? cell.getDuration() : null);
            // The author block is shown only when the setting allows it and the video has an
            // author. The text and avatar are set in both cases.
            cell.getAuthorContainer().setVisibility(uiParameters.mShowAuthor && video.getAuthor() != null ? View.VISIBLE : View.GONE);
            cell.getAuthorText().setText(video.getAuthor());
            cell.getAuthorAvatar().setAuthor(video.getAuthor());
        }

        @Override
        public VideoListVisuelsCell.VideoListVisuelsUIParameters getUIParameters(String sectionId) {
            return new VideoListVisuelsCell.VideoListVisuelsUIParameters().generateParameters(sectionId);
        }
    }

    /** The slideshow over the list: a full-width page per video, a tap on a page tells the listener its index. */
    public static class Slideshow extends GBRecyclerViewIndicator<CommonListSlideshowCell, List<GBVideo>, CommonListSlideshowCell.CommonSlideshowCellUIParameters> {
        /**
         * Receives taps on the slideshow's pages; the cell gets it in initCell. In
         * VideoListFragment the fragment itself is this listener.
         */
        private final CommonListSlideshowCell.OnSlideshowClickListener mListener;

        public Slideshow(List<GBVideo> videos, CommonListSlideshowCell.OnSlideshowClickListener listener) {
            super(videos);
            mListener = listener;
        }

        @Override
        public CommonListSlideshowCell getViewCell(Context context, ViewGroup parent) {
            return new CommonListSlideshowCell(context);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<CommonListSlideshowCell> holder, CommonListSlideshowCell.CommonSlideshowCellUIParameters uiParameters) {
            holder.getView().initUI(mListener, uiParameters);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<CommonListSlideshowCell> holder, GBBaseRecyclerAdapter adapter,
                                CommonListSlideshowCell.CommonSlideshowCellUIParameters uiParameters, int position, int columnPosition) {
            // New SlideshowPage indicators are built from the stored video list on every refresh
            // and handed to the cell. With an empty list the cell gets no pages.
            List<GBRecyclerViewIndicator> pages = new ArrayList<>();
            for (GBVideo video : getObjectData()) {
                pages.add(new SlideshowPage(video));
            }
            holder.getView().addIndicators(pages);
        }

        @Override
        public CommonListSlideshowCell.CommonSlideshowCellUIParameters getUIParameters(String sectionId) {
            return new CommonListSlideshowCell.CommonSlideshowCellUIParameters().generateParameters(sectionId);
        }
    }

    /**
     * One page inside the slideshow cell. Slideshow.refreshCell creates it, not the list adapter.
     */
    public static class SlideshowPage extends GBRecyclerViewIndicator<VideoListSlideshowCell1Page, GBVideo, VideoListSlideshowCell1Page.VideoListSlideshowCell1PageUIParameters> {
        public SlideshowPage(GBVideo video) {
            super(video);
        }

        @Override
        public VideoListSlideshowCell1Page getViewCell(Context context, ViewGroup parent) {
            return new VideoListSlideshowCell1Page(context);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<VideoListSlideshowCell1Page> holder, VideoListSlideshowCell1Page.VideoListSlideshowCell1PageUIParameters uiParameters) {
            holder.getView().initUI(uiParameters);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<VideoListSlideshowCell1Page> holder, GBBaseRecyclerAdapter adapter,
                                VideoListSlideshowCell1Page.VideoListSlideshowCell1PageUIParameters uiParameters, int position, int columnPosition) {
            VideoListSlideshowCell1Page cell = holder.getView();
            // The page's large image takes the thumbnail, and the duration badge follows the same
            // rule as in fill.
            fill(getObjectData(), uiParameters, cell.getTitleTextView(), cell.getSubtitleTextView(), uiParameters.mShowInfos,
                    cell.getSlideshowImage(), cell.getDuration());
        }

        @Override
        public VideoListSlideshowCell1Page.VideoListSlideshowCell1PageUIParameters getUIParameters(String sectionId) {
            return new VideoListSlideshowCell1Page.VideoListSlideshowCell1PageUIParameters().generateParameters(sectionId);
        }
    }

    /** A video of the list under the slideshow. */
    public static class SlideshowRow extends GBRecyclerViewIndicator<VideoListSlideshowCell2, GBVideo, VideoListSlideshowCell2.VideoListClassicCellUIParams> {
        /**
         * Row under the slideshow; the adapter uses it for every video after the slideshow's
         * pages.
         */
        public SlideshowRow(GBVideo video) {
            super(video);
        }

        @Override
        public VideoListSlideshowCell2 getViewCell(Context context, ViewGroup parent) {
            return new VideoListSlideshowCell2(context);
        }

        @Override
        public void initCell(GBRecyclerViewHolder<VideoListSlideshowCell2> holder, VideoListSlideshowCell2.VideoListClassicCellUIParams uiParameters) {
            holder.getView().initUI(uiParameters);
        }

        @Override
        public void refreshCell(GBRecyclerViewHolder<VideoListSlideshowCell2> holder, GBBaseRecyclerAdapter adapter,
                                VideoListSlideshowCell2.VideoListClassicCellUIParams uiParameters, int position, int columnPosition) {
            VideoListSlideshowCell2 cell = holder.getView();
            fill(getObjectData(), uiParameters, cell.getTitleView(), cell.getSubtitleView(), uiParameters.mShowInfos, cell.getIconView(), cell.getDuration());
            // As in GridUne2, the line limiter is notified after the new texts are set.
            cell.getTextLinesLimiterHandler().notifyDataHasChanged();
        }

        @Override
        public VideoListSlideshowCell2.VideoListClassicCellUIParams getUIParameters(String sectionId) {
            return new VideoListSlideshowCell2.VideoListClassicCellUIParams().generateParameters(sectionId);
        }
    }
}
