package com.obvizo.v2.data.ads;

/**
 * A native ad that a list lays out as one of its cells. The internal campaigns give none.
 */
public class GBNativeAd {
}
