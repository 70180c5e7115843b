/*
 * Sets up and refreshes the newsletter widget's cell. initCell applies the fonts and adds a header
 * when the widget has a title. Each refresh first lets the base class set the under-navbar mode.
 * It then wires the subscribe button to send the trimmed e-mail for this widget and show a toast
 * with the widget's success or error message. Finally it draws the cell as a full-width row.
 */
package com.obvizo.v2.core.widgets.content.newsletter.indicators;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.v2.core.common.cell_parameters.CommonListCellBaseUIParameters;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.widgets.GBWidgetItem;
import com.obvizo.v2.core.widgets.WidgetBaseIndicator;
import com.obvizo.v2.core.widgets.WidgetsSettings;
import com.obvizo.v2.core.widgets.common.header.views.WHeaderCell;
import com.obvizo.v2.core.widgets.content.newsletter.views.WNewsletterClassicCell;

/**
 * The newsletter widget: its title as header; subscribe sends the typed e-mail to the backend and
 * says whether it worked (the widget's success or error message).
 */
public class GBWidgetNewsletterIndicator extends WidgetBaseIndicator {

    public GBWidgetNewsletterIndicator(GBWidgetItem widgetItem) {
        super(widgetItem);
    }

    @Override
    public View getViewCell(Context context, ViewGroup parent) {
        return new WNewsletterClassicCell(context);
    }

    @Override
    public void initCell(GBRecyclerViewHolder viewHolder, CommonListCellBaseUIParameters uiParameters) {
        WNewsletterClassicCell cell = (WNewsletterClassicCell) viewHolder.itemView;
        // The cast holds because getUIParameters below builds newsletter parameters for this
        // indicator.
        cell.initUI((WNewsletterClassicCell.WNewsletterCellUIparams) uiParameters);
        String title = WidgetsSettings.getGbsettingsWidgetsTitle(widgetItem.getWidgetId());
        // Without a title, the header container is emptied so that no header view from an earlier
        // use stays in it.
        if (Utils.isStringNonNull(title)) {
            cell.setHeader(new WHeaderCell(cell.getContext(), title, uiParameters.mTitleFont));
        } else {
            cell.getHeaderContainer().removeAllViews();
        }
    }

    @Override
    public void refreshCell(GBRecyclerViewHolder viewHolder, GBBaseRecyclerAdapter adapter, CommonListCellBaseUIParameters uiParameters, int position, int columnPosition) {
        // Sets the under-navbar or standard mode before the click wiring and borders are applied.
        super.refreshCell(viewHolder, adapter, uiParameters, position, columnPosition);
        final WNewsletterClassicCell cell = (WNewsletterClassicCell) viewHolder.itemView;
        final String widgetId = widgetItem.getWidgetId();
        // The listener is replaced on every refresh, so a recycled cell always subscribes with the
        // widget id it is now showing.
        cell.getSubscribeButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DataManager.instance().subscribeNewsletter(cell.getEmailEditText().getText().toString().trim(), widgetId,
                        new DataManager.OnNewsletterSubscribeListener() {
                            @Override
                            public void onNewsletterSubscribe(boolean subscribed) {
                                // The e-mail field is cleared only on success, so a failed address
                                // stays in place to be corrected.
                                if (subscribed) {
                                    cell.getEmailEditText().setText(null);
                                }
                                // Both messages fall back to "", so a widget that sets no message
                                // shows an empty toast.
                                Toast.makeText(cell.getContext(), subscribed ? WidgetsSettings.getGbsettingsWidgetsSuccessmessage(widgetId)
                                        : WidgetsSettings.getGbsettingsWidgetsErrormessage(widgetId), Toast.LENGTH_LONG).show();
                            }
                        });
            }
        });
        // A single full-width column: the side borders follow the border colour, and the top and
        // bottom borders follow the item.
        manageBordersAndViewMargins(cell, uiParameters);
    }

    @Override
    public WNewsletterClassicCell.WNewsletterCellUIparams getUIParameters(String sectionId) {
        // Reads this indicator's widget settings, not the section's, into newsletter parameters.
        return new WNewsletterClassicCell.WNewsletterCellUIparams().generateWidgetParameters(sectionId, widgetItem.getWidgetId());
    }
}
