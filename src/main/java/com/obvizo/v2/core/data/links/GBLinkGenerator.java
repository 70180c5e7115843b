package com.obvizo.v2.core.data.links;

/**
 * Writes the app's internal links, which GBLinksManager reads.
 */
public class GBLinkGenerator {

    /** The link to an item of a section: "obvizo://section={sectionId}&item={itemId}". */
    public static String generateItemLink(String sectionId, String itemId) {
        return "obvizo://section=" + sectionId + "&item=" + itemId;
    }
}
