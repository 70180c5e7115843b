// Stand-in for Play services' GoogleApiClient: connects to nothing; keeps its APIs, whether it is connected, and the app-index views started and ended on it.
package com.google.android.gms.common.api;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleApiClient {

    public static final class Builder {

        private final List<Api> apis = new ArrayList<>();

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(apis);
        }
    }

    public final List<Api> apis;
    /** Filled by AppIndexApi.view / viewEnd, in call order. */
    public final List<Uri> startedViews = new ArrayList<>();
    public final List<Uri> endedViews = new ArrayList<>();
    private boolean connected;

    private GoogleApiClient(List<Api> apis) {
        this.apis = Collections.unmodifiableList(new ArrayList<>(apis));
    }

    /**
     * Connected at once here; Play services connects asynchronously and reports through its
     * connection callbacks.
     */
    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }
}
