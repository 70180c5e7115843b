package com.obvizo.v2.data.ads;

/**
 * A native ad shown in a list cell.
 */
public class GBNativeAd {
}
