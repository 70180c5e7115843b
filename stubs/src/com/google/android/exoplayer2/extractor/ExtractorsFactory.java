// Stand-in for ExoPlayer 2.4's ExtractorsFactory (container parsers for a media source; nothing is parsed here).
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
