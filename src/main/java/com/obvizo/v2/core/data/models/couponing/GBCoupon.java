/*
 * Reads a coupon's shop, distance, labels and redeem flags from the item JSON on each call, with
 * no cached state. The redeem mode goes through Settings.enumOf with REDEEM as its default, and
 * the detail text is built by joining the infos array.
 */
package com.obvizo.v2.core.data.models.couponing;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.data.Settings;

/**
 * A coupon of a couponing section's feed ("type": "coupon"): its shop, the distance to it, and how
 * it is redeemed.
 */
public class GBCoupon extends GBItem {

    public enum ValidationProcessModeType { REDEEM, PROMO_CODE }

    public GBCoupon(JsonNode data) {
        super(data);
    }

    public String getShopName() {
        return text("shopname");
    }

    public String getAddress() {
        return text("address");
    }

    /** -1 when unknown. */
    public int getDistanceMeters() {
        return mData.path("distance").asInt(-1);
    }

    public String getDescription() {
        return text("description");
    }

    public String getEffectBackgroundImage() {
        return text("effectbackgroundimage");
    }

    public ValidationProcessModeType getValidationProcessModeType() {
        // Settings.enumOf maps the validationprocessmode node to a constant, and REDEEM is the
        // default handed to it.
        return Settings.enumOf(ValidationProcessModeType.class, mData.path("validationprocessmode"), ValidationProcessModeType.REDEEM);
    }

    public String getPromoCodeLabel() {
        return text("promocodelabel");
    }

    public String getRedeemButtonLabel() {
        return text("redeembuttonlabel");
    }

    public boolean isValidToUse() {
        return mData.path("validtouse").asBoolean(false);
    }

    public boolean isValidDisplayredeem() {
        return mData.path("validdisplayredeem").asBoolean(false);
    }

    /** The coupon's info lines ("infos"), one a line or on one line. */
    public String generateDetailInfos(boolean oneLine) {
        StringBuilder infos = new StringBuilder();
        for (JsonNode line : mData.path("infos")) {
            // The separator goes only between lines, never before the first: ["Mon", "Tue"] gives
            // "Mon - Tue" on one line or "Mon\nTue" otherwise; a missing or empty infos array
            // gives "".
            if (infos.length() > 0) {
                infos.append(oneLine ? " - " : "\n");
            }
            infos.append(line.asText());
        }
        return infos.toString();
    }
}
