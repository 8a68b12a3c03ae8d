/*
 * Stand-in for the Facebook SDK's sign-in and dialog screen (sign-in service). The service is not
 * rebuilt: the screen is opened for a result with what it is asked on its intent, and leaving it
 * gives RESULT_CANCELED. A signed-in answer is RESULT_OK with EXTRA_USER_ID (and EXTRA_USER_NAME).
 */
package com.facebook;

import android.app.Activity;

public class FacebookActivity extends Activity {
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_LINK = "link";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_MESSAGE = "message";
    public static final String EXTRA_RECIPIENTS = "recipients";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_USER_NAME = "user_name";
}
