/*
 * Stand-in for the Facebook SDK's login manager (sign-in service). It opens the stand-in's sign-in
 * screen for a result under its own request code, with the asked permissions on the intent; the
 * screen's answer, handed to the registered CallbackManager, makes the user's token and profile
 * current and ends in the callback's onSuccess, onCancel or onError.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    private static final int REQUEST_CODE = 0xFB01;

    private static LoginManager instance = null;

    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        callbackManager.registerHandler(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                String userId = data != null ? data.getStringExtra(FacebookActivity.EXTRA_USER_ID) : null;
                if (resultCode == Activity.RESULT_OK && userId != null) {
                    AccessToken accessToken = new AccessToken(userId);
                    AccessToken.setCurrentAccessToken(accessToken);
                    // The profile comes straight from the screen's answer here, whereas the SDK
                    // fetches the profile from the graph after sign-in.
                    Profile.setCurrentProfile(new Profile(userId, data.getStringExtra(FacebookActivity.EXTRA_USER_NAME)));
                    callback.onSuccess(new LoginResult(accessToken));
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    callback.onCancel();
                } else {
                    callback.onError(new FacebookException("sign-in failed"));
                }
            }
        });
    }

    /**
     * The permissions go unchecked here, whereas the SDK throws a FacebookException when a publish
     * or manage permission is passed to a read request.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class)
                .putStringArrayListExtra(FacebookActivity.EXTRA_PERMISSIONS, new ArrayList<String>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }
}
