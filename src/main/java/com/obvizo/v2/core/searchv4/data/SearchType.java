package com.obvizo.v2.core.searchv4.data;

/**
 * What a search page looks for, by its value in the settings and the search requests ("type").
 */
public enum SearchType {
    /**
     * These values must match the "type" strings in the settings and in the search requests.
     */
    SEARCH_ALL("all"), SEARCH_ARTICLES("article"), SEARCH_EVENTS("event"), SEARCH_MAP("map");

    private final String mTypeValue;

    SearchType(String typeValue) {
        mTypeValue = typeValue;
    }

    public String getTypeValue() {
        return mTypeValue;
    }

    /** The type of the value; SEARCH_ALL for an unknown one. */
    public static SearchType getSearchTypeByTypeValue(String typeValue) {
        for (SearchType type : values()) {
            // The match is exact and case-sensitive; a null value matches nothing and gives
            // SEARCH_ALL.
            if (type.mTypeValue.equals(typeValue)) {
                return type;
            }
        }
        return SEARCH_ALL;
    }
}
