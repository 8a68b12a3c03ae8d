/*
 * Stand-in for the Play Services marker annotation under its obfuscated name.
 */
package com.google.android.gms.internal;

public @interface bjx {
}
