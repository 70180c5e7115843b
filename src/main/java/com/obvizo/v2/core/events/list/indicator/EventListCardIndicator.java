/*
 * Binds one event to an EventListCardCell in a recycler list built on the GBRecyclerViewIndicator
 * base. The cell is created by getViewCell, styled through initCell and bound for each position by
 * refreshCell, using the EventsListCellUIParameters that getUIParameters builds for a section.
 * GroupInfo, supplied by whoever creates the indicator, decides whether this card shows the date
 * bullet as the first of its group. enableBulletAnimation also hides that bullet on list position
 * 0.
 */
package com.obvizo.v2.core.events.list.indicator;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvizo.inopol.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.views.GBTextView;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.data.links.GBLinksManager;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.events.list.views.EventListCardCell;
import com.obvizo.v2.core.events.list.views.EventListCardCell.EventsListCellUIParameters;
import com.obvizo.v2.data.SettingsConstants.BulletDisplayType;

public class EventListCardIndicator extends GBRecyclerViewIndicator<View, Object, CommonListCellBaseUIParameters> {
    /**
     * The event that fills the cell; returned by getObjectData and read again on every refresh.
     */
    private GBEvent gbEvent;

    private boolean enableBulletAnimation;

    private GroupInfo groupInfo;

    public EventListCardIndicator(GBEvent gbEvent, GroupInfo groupInfo, final boolean enableBulletAnimation) {
        this.gbEvent = gbEvent;
        this.groupInfo = groupInfo;
        this.enableBulletAnimation = enableBulletAnimation;
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new EventListCardCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder gbRecyclerViewHolder, CommonListCellBaseUIParameters uiParameters) {
        // Holders whose view is not an EventListCardCell are left untouched; uiParameters must be
        // EventsListCellUIParameters, or the cast throws.
        if (gbRecyclerViewHolder != null && gbRecyclerViewHolder.itemView instanceof EventListCardCell) {
            EventListCardCell cell = (EventListCardCell) gbRecyclerViewHolder.itemView;
            cell.initUI((EventsListCellUIParameters) uiParameters);
        }
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, final CommonListCellBaseUIParameters uiParameters, final int position,
                            int columnPosition) {
        if (viewHolder != null && viewHolder.itemView instanceof EventListCardCell) {
            EventListCardCell cell = (EventListCardCell) viewHolder.itemView;
            final EventsListCellUIParameters eventCardUiParameters = (EventsListCellUIParameters) uiParameters;

            // Only the first card of a group shows the date container; a null groupInfo hides it.
            if (groupInfo != null && groupInfo.isFirstInTheGroup) {
                cell.toggleDateContainer(true);

                // Set the bullet info
                Utils.setDateIndicatorsText(Utils.getDateIndicatorsValues(getObjectData(), eventCardUiParameters.mBulletDisplay),
                                            cell.getDateContainer(),
                                            eventCardUiParameters.mDateColor);

            } else {
                cell.toggleDateContainer(false);
            }

            // The all-day icon is shown only in hour mode, tinted with the date colour by
            // multiply; otherwise it is hidden so a reused cell does not keep it.
            if (getObjectData().isAllDay() && eventCardUiParameters.mBulletDisplay == BulletDisplayType.HOUR) {
                cell.getAllDayIcon().setColorFilter(eventCardUiParameters.mDateColor, PorterDuff.Mode.MULTIPLY);
                cell.showAllDayIcon();
            } else {
                cell.hideAllDayIcon();
            }

            // Item thumb
            if (eventCardUiParameters.mShowThumb) {
                DataManager.instance()
                        .loadItemImage(getObjectData().getXLargeThumbnailByDensity(), cell.getImageV(), eventCardUiParameters.mDefaultBitmap, false, true, false);
                cell.getImageV().setVisibility(View.VISIBLE);
            } else {
                cell.getImageV().setVisibility(View.GONE);
            }

            // Item title
            cell.getTitleV().setText(getObjectData().getTitle());
            cell.getTitleV().setIncludeFontPadding(false);

            // Item location
            if (eventCardUiParameters.mShowInfos && Utils.isStringValid(getObjectData().getAddress())) {
                cell.getSubtitleV().setText(getObjectData().getAddress());
                cell.getSubtitleContainerV().setVisibility(View.VISIBLE);
            } else {
                // Hidden when infos are off or the address is not a valid string, so an empty row
                // takes no space.
                cell.getSubtitleContainerV().setVisibility(View.GONE);
            }

            // Item infos
            if (eventCardUiParameters.mShowInfos && Utils.isStringValid(Utils.getEventFormattedHour(getObjectData(), eventCardUiParameters.mBulletDisplay))) {
                cell.getInfosV().setText(Utils.getEventFormattedHour(getObjectData(), eventCardUiParameters.mBulletDisplay));
                cell.getInfosV().setVisibility(View.VISIBLE);
            } else {
                // Same rule as the address: the formatted hour for the current bullet mode must be
                // a valid string and infos must be on.
                cell.getInfosV().setVisibility(View.GONE);
            }

            // Action button
            if (Utils.isStringValid(getObjectData().getShopUrl())) {
                // The buy-ticket button appears only for events with a valid shop url, which the
                // click handler below opens.
                cell.getActionButtonV().setText(Languages.getBuyTicket());
                cell.getActionButtonV().setVisibility(View.VISIBLE);
            } else {
                cell.getActionButtonV().setVisibility(View.GONE);
            }

            // Borders
            cell.showBorders(eventCardUiParameters.mMarginLeft > 0,
                             (position == 0) && (eventCardUiParameters.mMarginTop > 0),
                             eventCardUiParameters.mMarginRight > 0,
                             (position == adapter.getGBItemsCount() - 1) && (eventCardUiParameters.mMarginBottom > 0));

            // Divider
            cell.showDivider(position != adapter.getGBItemsCount() - 1);

            // Hide first cell if all cells must show a bullet before animation
            if (position == 0 && enableBulletAnimation) {
                // This runs after the group check, so on position 0 it overrides a date container
                // that was just shown.
                cell.toggleDateContainer(false);
            }

            // Action button
            if (cell.getContext() instanceof Activity) {
                // The listener is bound only when the cell's context is an Activity, because the
                // click casts it to one; the shop url is read at click time.
                cell.setOnActionButtonClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        GBLinksManager.instance().goToCustomOrExternalWeb((Activity) cell.getContext(), getObjectData().getShopUrl(), eventCardUiParameters.mSectionId);
                    }
                });
            }

            // Manage hour bullet with matching colors
            if (eventCardUiParameters.mBulletDisplay == BulletDisplayType.HOUR && (eventCardUiParameters.mDateBackgroundColor == 0
                                                                                           || eventCardUiParameters.mDateBackgroundColor == eventCardUiParameters.mCellBackgroundColor)) {
                // In hour mode, with no date background colour (0) or one equal to the cell
                // background, the date container loses its top padding and aligns its content to
                // the top.
                LinearLayout dateContainer = (LinearLayout) cell.getDateContainer();
                // Remove padding
                dateContainer.setVerticalGravity(Gravity.TOP);
                dateContainer.setPadding(dateContainer.getPaddingLeft(), 0, dateContainer.getPaddingRight(), dateContainer.getPaddingBottom());

                // Correct padding for hour
                if (!getObjectData().isAllDay()) {
                    // Only timed events have their hour text, found by the id
                    // event_date_today_bullet, top-aligned and stripped of font padding.
                    GBTextView hourText = (GBTextView) cell.getDateContainer().findViewById(R.id.event_date_today_bullet);
                    hourText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                    hourText.setIncludeFontPadding(false);
                }
            }
        }
    }

    @Override
    public EventsListCellUIParameters getUIParameters(String sectionId) {
        // New parameters are generated on each call for the given section id.
        return new EventsListCellUIParameters().generateParameters(sectionId);
    }

    @Override
    public GBEvent getObjectData() {
        return gbEvent;
    }

    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    /**
     * Place of a card in its date group; only isFirstInTheGroup is read in this class, and
     * groupIndex is exposed through its getter.
     */
    public static class GroupInfo {
        private int groupIndex;
        private boolean isFirstInTheGroup;

        public GroupInfo(final int groupIndex, final boolean isFirstInTheGroup) {
            this.groupIndex = groupIndex;
            this.isFirstInTheGroup = isFirstInTheGroup;
        }

        public int getGroupIndex() {
            return groupIndex;
        }

        public boolean isFirstInTheGroup() {
            return isFirstInTheGroup;
        }
    }
}
