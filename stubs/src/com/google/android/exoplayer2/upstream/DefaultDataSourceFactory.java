// Stand-in for ExoPlayer 2.4's DefaultDataSourceFactory: opens nothing, it keeps the user agent and listener it was given.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final String userAgent;
    private final TransferListener listener;

    public DefaultDataSourceFactory(Context context, String userAgent, TransferListener listener) {
        this.userAgent = userAgent;
        this.listener = listener;
    }

    // Stand-in getters.
    public String getUserAgent() {
        return userAgent;
    }

    public TransferListener getListener() {
        return listener;
    }
}
