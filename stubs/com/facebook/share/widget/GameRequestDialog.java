/*
 * Stand-in for the Facebook SDK's game request dialog (sign-in service's sharing). show opens the
 * stand-in's dialog screen for a result under its own request code, with the content's title, message
 * and recipients on the intent; the answer, handed to the registered CallbackManager, ends in
 * onSuccess, onCancel or onError.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;

public class GameRequestDialog {
    private static final int REQUEST_CODE = 0xFB03;

    public static final class Result {
    }

    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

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
                    callback.onError(new FacebookException("game request failed"));
                }
            }
        });
    }

    public void show(GameRequestContent content) {
        // Recipients must be set here, since copying a null list throws NullPointerException,
        // whereas the SDK's dialog takes content without recipients and lets the user pick them.
        Intent intent = new Intent(activity, FacebookActivity.class)
                .putExtra(FacebookActivity.EXTRA_TITLE, content.getTitle())
                .putExtra(FacebookActivity.EXTRA_MESSAGE, content.getMessage())
                .putStringArrayListExtra(FacebookActivity.EXTRA_RECIPIENTS, new ArrayList<String>(content.getRecipients()));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
