/*
 * Stand-in for Audience Network's ad type (com.facebook.ads.Ad): what its listeners are told about.
 */
package com.facebook.ads;

public interface Ad {
}
