/*
 * Stand-in for the Play Services ad web view type under its obfuscated name. No ad is rendered.
 */
package com.google.android.gms.internal;

public interface lf {
}
