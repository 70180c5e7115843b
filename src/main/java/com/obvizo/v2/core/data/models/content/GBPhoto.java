package com.obvizo.v2.core.data.models.content;

import com.fasterxml.jackson.databind.JsonNode;
import com.obvizo.v2.data.SettingsConstants;

/**
 * A photo of a feed: {"type": "photo", "id", "title", "image": {"url"}, "author", "authoravatar", "date"}.
 */
public class GBPhoto extends GBItem {

    public GBPhoto(JsonNode data) {
        super(data);
    }

    /**
     * A new wrapper on each call; its url is null when "image" or its "url" is absent.
     */
    public PhotoImage getPhotoImage() {
        return new PhotoImage(mData.path("image"));
    }

    public String getAuthor() {
        return text("author");
    }

    public String getAuthorAvatarUrl() {
        return text("authoravatar");
    }

    /** The author, the date or both ("author - date"), of what there is. */
    public String formatSubtitleWithInfosContentType(SettingsConstants.InfosContentType type) {
        String author = type != SettingsConstants.InfosContentType.DATE ? getAuthor() : null;
        String date = type != SettingsConstants.InfosContentType.AUTHOR ? text("date") : null;
        return author != null && date != null ? author + " - " + date : author != null ? author : date;
    }

    public static class PhotoImage {
        private final String mUrl;

        PhotoImage(JsonNode node) {
            mUrl = node.path("url").asText(null);
        }

        public String getUrl() {
            return mUrl;
        }
    }
}
