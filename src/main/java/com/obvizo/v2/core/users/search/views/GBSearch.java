package com.obvizo.v2.core.users.search.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obvizo.inopol.R;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

/**
 * A filter of the users search: one profile field (of the profile section), in the search
 * section's field colours ("search/advancedsearch/field..."). Its value goes under the field's id.
 */
public abstract class GBSearch extends RelativeLayout {

    protected int mFieldBackgroundColor;
    protected int mFieldBorderColor;
    protected int mFieldTextColor;
    protected SettingsConstants.ProfileFieldType mFieldType;
    private String mFieldId;

    public GBSearch(Context context) {
        super(context);
    }

    public GBSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBSearch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Reads the field's type and id from the profile section at fieldIndex, but its colours from
     * sectionId, the search section. Until this runs, the id is null and the colours are 0.
     */
    public void initField(String sectionId, String profileSectionId, int fieldIndex) {
        mFieldType = Settings.getGbsettingsSectionsProfileFieldsFieldtype(profileSectionId, fieldIndex);
        mFieldId = Settings.getGbsettingsSectionsFieldsId(profileSectionId, fieldIndex);
        mFieldBackgroundColor = Settings.sectionColor(sectionId, "search/advancedsearch/fieldbackgroundcolor");
        mFieldBorderColor = Settings.sectionColor(sectionId, "search/advancedsearch/fieldbordercolor");
        mFieldTextColor = Settings.sectionColor(sectionId, "search/advancedsearch/fieldtextcolor");
        int padding = getResources().getDimensionPixelSize(R.dimen.search_field_padding);
        // The bottom padding is 0, so the bottom of one filter meets the next filter below it.
        setPadding(padding, padding, padding, 0);
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.search_field_height));
    }

    /** The id of the profile field this filter is on. */
    public String getFieldId() {
        // Null until initField has run.
        return mFieldId;
    }

    /** The filter's value, "" for none. */
    public abstract String getFieldDataAsSimpleString();

    /** Shows again the value last read. */
    public abstract void recoverLastSelection();
}
