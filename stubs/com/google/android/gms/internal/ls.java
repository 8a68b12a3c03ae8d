/*
 * Stand-in for the Play Services ad web view listener under its obfuscated name.
 */
package com.google.android.gms.internal;

public interface ls {
}
