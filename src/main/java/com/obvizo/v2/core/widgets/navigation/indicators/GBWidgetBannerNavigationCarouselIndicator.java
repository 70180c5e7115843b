/*
 * Binds one navigation link to a banner slideshow cell in a carousel. getViewCell builds a
 * WBannerNavigationSlideshowCell and initCell applies the widget UI parameters to it. refreshCell
 * fills the title, description, background image and button from the GBWidgetListNavigation that
 * getObjectData returns, then sizes the card against the screen width. The TypeView given at
 * construction is the only state kept here, and it only sets how many lines the texts may take.
 */
package com.obvizo.v2.core.widgets.navigation.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obvizo.inopol.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetCommonBaseUIParameters;
import com.obvizo.v2.core.widgets.navigation.data.GBWidgetListNavigation;
import com.obvizo.v2.core.widgets.navigation.views.WBannerNavigationSlideshowCell;

public class GBWidgetBannerNavigationCarouselIndicator extends WidgetBaseIndicator {

    /**
     * Read on every refreshCell: BIG_CARROUSSEL allows 2 lines and any other value, null included,
     * allows 1.
     */
    private TypeView typeView;

    public enum TypeView {
        BIG_CARROUSSEL,
        SMALL_CARROUSSEL
    }

    public GBWidgetBannerNavigationCarouselIndicator(GBWidgetItem widgetItem, TypeView type) {
        super(widgetItem);
        this.typeView = type;
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WBannerNavigationSlideshowCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder gbRecyclerViewHolder, CommonListCellBaseUIParameters uiParameters) {
        WBannerNavigationSlideshowCell cell = (WBannerNavigationSlideshowCell) gbRecyclerViewHolder.itemView;
        cell.initUI((WidgetCommonBaseUIParameters) uiParameters);
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter recyclerAdapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition) {
        // The base refresh runs first, so anything below that writes to the same views replaces
        // what it set.
        super.refreshCell(viewHolder, recyclerAdapter, uiParameters, position, columnPosition);

        WBannerNavigationSlideshowCell cell = (WBannerNavigationSlideshowCell) viewHolder.itemView;

        cell.getViewTextTitle().setText(getObjectData().getGbLinkNavigation().getTitle());
        cell.getViewTextDescription().setText(getObjectData().getGbLinkNavigation().getDescription());

        // The background is requested at screen width and height only when both the image object
        // and its URL are present. Otherwise the view becomes INVISIBLE, which unlike GONE keeps
        // its space in the layout.
        if(getObjectData().getGbLinkNavigation().getCellBackgroundImage() != null && Utils.isStringNonNull(getObjectData().getGbLinkNavigation().getCellBackgroundImage().getImageUrl())) {
            cell.getViewImageBackground().setVisibility(View.VISIBLE);
            cell.getViewImageBackground().setImageBitmap(DataManager.instance().getSettingsBitmap(getObjectData().getGbLinkNavigation().getCellBackgroundImage().getImageUrl(), UiUtils.getScreenWidth(cell.getContext()),UiUtils.getScreenHeight(cell.getContext())));
        } else {
            cell.getViewImageBackground().setVisibility(View.INVISIBLE);
        }

        // The button gets the same listener object that the item exposes through getClickListener.
        // When the button is disabled it is GONE and takes no space.
        if(getObjectData().getGbLinkNavigation().isButtonEnabled()) {
            cell.getViewButton().setVisibility(View.VISIBLE);
            cell.getViewButton().setText(getObjectData().getGbLinkNavigation().getButtonTitle());
            cell.getViewButton().setOnClickListener(getObjectData().getClickListener());
        } else {
            cell.getViewButton().setVisibility(View.GONE);
        }

        if(typeView == TypeView.BIG_CARROUSSEL) {
            cell.getViewTextTitle().setMaxLines(2);
            cell.getViewTextDescription().setMaxLines(2);
        } else {
            cell.getViewTextTitle().setMaxLines(1);
            cell.getViewTextDescription().setMaxLines(1);
        }

        FrameLayout.LayoutParams lpFrameContainerParams = (FrameLayout.LayoutParams) cell.getViewContent().getLayoutParams();

        // An item that shows both its top and bottom border is treated as the only element of the
        // list.
        boolean uniqueElementInList = getObjectData().showBorderBottom() && getObjectData().showBorderTop();

        // Example with a screen 1080 px wide: a lone item gets 1080 px, and any other item gets
        // (int) (1080 * 0.8f) = 864 px.
        lpFrameContainerParams.width = uniqueElementInList ? UiUtils.getScreenWidth(cell.getContext()) : (int) (UiUtils.getScreenWidth(cell.getContext()) * 0.8f);

        // Half of the side padding dimension goes on each inner edge, so two neighbouring cards
        // are separated by the full dimension. For example, 16 px gives 8 px per side.
        int sidePadding = cell.getResources().getDimensionPixelSize(R.dimen.widget_navigation_side_padding) / 2;
        // The first item gets no left margin, the last gets no right margin, and a lone item gets
        // neither. With 8 px in a list of three, the margins are first (0, 8), middle (8, 8) and
        // last (8, 0).
        int leftMargin = !getObjectData().isFirstItem() && !uniqueElementInList ? sidePadding : 0;
        int rightMargin = !getObjectData().isLastItem() && !uniqueElementInList ? sidePadding : 0;

        // The params are changed in place and then reassigned, because setLayoutParams is what
        // requests a new layout; the top and bottom margins are reset to zero.
        lpFrameContainerParams.setMargins(leftMargin, 0, rightMargin, 0);
        cell.getViewContent().setLayoutParams(lpFrameContainerParams);

        cell.invalidate();
    }

    @Override
    public WBannerNavigationSlideshowCell.WBannerNavigationSlideshowUIParameters getUIParameters(String id) {
        return new WBannerNavigationSlideshowCell.WBannerNavigationSlideshowUIParameters().generateWidgetParameters(id, getObjectData().getWidgetId());
    }

    /**
     * Narrows the base data; a widget item of any other type makes this cast throw
     * ClassCastException.
     */
    @Override
    public GBWidgetListNavigation getObjectData() {
        return (GBWidgetListNavigation) super.getObjectData();
    }

}
