// Stand-in for ExoPlayer 2.4's DefaultExtractorsFactory (the default container parsers; nothing is parsed here).
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
