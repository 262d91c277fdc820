/*
 * Plain stand-in for an ad request (ads are an outside service, not rebuilt here).
 */
package com.google.ads;

public class AdRequest {
}
