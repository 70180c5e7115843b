/*
 * Turns a page of GBVideo objects into recycler indicators for the section's template and passes
 * them to the base adapter. The template is fixed at construction. It decides the layout manager,
 * the column count and which indicator wraps each video. addListData builds a head item (a
 * headline or the slideshow) only on a fresh load, then one indicator per remaining video through
 * indicator(). The slideshow size is read from the section settings once.
 */
package com.obvizo.v2.core.videos.list.adapters;

import android.content.Context;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.core.common.views.CommonListSlideshowCell;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.core.videos.list.indicators.VideoListCellIndicators;
import com.obvizo.v2.core.videos.list.indicators.VideoListGridCellIndicator;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a video list in the section's template: a cell of the template per video; the "une"
 * templates show the first video as a headline, the slideshow pages through the first videos
 * (slideshow/count) over a row per other video. The grid templates have two columns.
 */
public class VideoListRecyclerAdapter extends GBBaseRecyclerAdapter<Object> {

    private final SettingsConstants.TemplateType mTemplate;
    private final CommonListSlideshowCell.OnSlideshowClickListener mSlideshowListener;
    /**
     * How many leading videos the slideshow takes on a fresh load; read once in the constructor.
     */
    private final int mSlideshowCount;

    public VideoListRecyclerAdapter(Context context, String sectionId, SettingsConstants.TemplateType template,
                                    CommonListSlideshowCell.OnSlideshowClickListener slideshowListener) {
        super(context, sectionId);
        mTemplate = template;
        mSlideshowListener = slideshowListener;
        mSlideshowCount = Settings.getGbsettingsSectionsSlideshowCount(sectionId);
    }

    private boolean isGrid() {
        return mTemplate == SettingsConstants.TemplateType.VIDEO_LIST_GRID || mTemplate == SettingsConstants.TemplateType.VIDEO_LIST_GRID_UNE;
    }

    @Override
    public int getGBColumnsCount() {
        // Two columns only for the two grid templates. GridUne2 reports half the row width, so two
        // of its cells fit in one row.
        return isGrid() ? 2 : 1;
    }

    @Override
    public GBRecyclerLayoutManagerType getLayoutManagerType() {
        return isGrid() ? GBRecyclerLayoutManagerType.GRID_LAYOUT : GBRecyclerLayoutManagerType.LINEAR_LAYOUT;
    }

    @Override
    public void addListData(List<Object> listData, boolean cleanListBefore) {
        List<GBRecyclerViewIndicator> indicators = new ArrayList<>();
        // first counts the leading videos used by the head item, so the row loop below starts
        // after them.
        int first = 0;
        // Head items are built only when the list is being replaced. An appended page
        // (cleanListBefore false) gets plain rows only. The isEmpty check keeps listData.get(0)
        // from throwing on an empty page.
        if (cleanListBefore && !listData.isEmpty()) {
            switch (mTemplate) {
                case VIDEO_LIST_CLASSIC_UNE:
                    indicators.add(new VideoListCellIndicators.ClassicUne((GBVideo) listData.get(first++)));
                    break;
                case VIDEO_LIST_GRID_UNE:
                    indicators.add(new VideoListCellIndicators.GridUne1((GBVideo) listData.get(first++)));
                    break;
                case VIDEO_LIST_SLIDESHOW:
                    List<GBVideo> pages = new ArrayList<>();
                    // Takes the first min(count, size) videos. With a count of 5 and 3 videos, all
                    // 3 become pages, first ends at 3 and no rows follow. With 10 videos, items 0
                    // to 4 become pages and rows start at index 5. A count of 0 or less still adds
                    // a slideshow, with no pages.
                    for (; first < Math.min(mSlideshowCount, listData.size()); first++) {
                        pages.add((GBVideo) listData.get(first));
                    }
                    indicators.add(new VideoListCellIndicators.Slideshow(pages, mSlideshowListener));
                    break;
                default:
                    break;
            }
        }
        // subList(first, size) skips the videos used by the head item. When first equals size it
        // is empty and only the head indicator is added.
        for (Object video : listData.subList(first, listData.size())) {
            // Every element is cast to GBVideo, so any other object in listData throws
            // ClassCastException here.
            indicators.add(indicator((GBVideo) video));
        }
        addGBListIndicators(indicators, cleanListBefore);
    }

    /**
     * Picks the indicator for a non-head video. VIDEO_LIST_CLASSIC_UNE is not listed, so the
     * videos after its headline, and those of any other unlisted template, become Classic rows.
     */
    private GBRecyclerViewIndicator indicator(GBVideo video) {
        switch (mTemplate) {
            case VIDEO_LIST_GRID:
                return new VideoListGridCellIndicator(video);
            case VIDEO_LIST_GRID_UNE:
                return new VideoListCellIndicators.GridUne2(video);
            case VIDEO_LIST_MINIMAL_PHOTOS:
                return new VideoListCellIndicators.Minimal(video, CommonConstants.MinimalMode.PICTURE);
            case VIDEO_LIST_MINIMAL_COLOR:
                return new VideoListCellIndicators.Minimal(video, CommonConstants.MinimalMode.COLOR);
            case VIDEO_LIST_VISUELS:
                return new VideoListCellIndicators.Visuels(video);
            case VIDEO_LIST_SLIDESHOW:
                return new VideoListCellIndicators.SlideshowRow(video);
            default:
                return new VideoListCellIndicators.Classic(video);
        }
    }
}
