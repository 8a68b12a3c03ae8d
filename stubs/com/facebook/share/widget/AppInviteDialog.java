/*
 * Stand-in for the Facebook SDK's app invite dialog (sign-in service's sharing). show opens the
 * stand-in's dialog screen for a result under its own request code, with the content's link on the
 * intent; the answer, handed to the registered CallbackManager, ends in onSuccess, onCancel or onError.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {
    private static final int REQUEST_CODE = 0xFB02;

    public static final class Result {
    }

    private final Activity activity;

    public AppInviteDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Always true here, whereas the SDK's canShow checks whether the installed app or a web
     * fallback can present the dialog.
     */
    public static boolean canShow() {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Result> callback) {
        callbackManager.registerHandler(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    callback.onSuccess(new Result());
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onError(new FacebookException("app invite failed"));
                }
            }
        });
    }

    public void show(AppInviteContent content) {
        Intent intent = new Intent(activity, FacebookActivity.class)
                .putExtra(FacebookActivity.EXTRA_LINK, content.getApplinkUrl());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
