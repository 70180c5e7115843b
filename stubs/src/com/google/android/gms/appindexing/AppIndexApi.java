// Stand-in for Google App Indexing's AppIndexApi: reports nothing to Google, it records each view started and ended on the client.
package com.google.android.gms.appindexing;

import android.app.Activity;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.List;

public final class AppIndexApi {

    AppIndexApi() {
    }

    /**
     * Only records the URI; Play services' view returns a PendingResult.
     */
    public void view(GoogleApiClient client, Activity activity, Uri appUri, String title, Uri webUrl, List<?> outLinks) {
        client.startedViews.add(appUri);
    }

    public void viewEnd(GoogleApiClient client, Activity activity, Uri appUri) {
        client.endedViews.add(appUri);
    }
}
