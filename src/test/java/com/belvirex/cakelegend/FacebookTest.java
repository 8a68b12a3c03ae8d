/*
 * Drives LDFacebookHelper's login, invite, request and Graph calls against Facebook SDK test
 * doubles and checks what reaches native code. setUp clears the helper singleton and any login,
 * starts the game and records how many native calls are already logged. After that, calls returns
 * only the calls logged since the last check. Dialogs are read as activities started for result
 * and answered with receiveResult.
 */
package com.belvirex.cakelegend;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static com.facebook.FacebookActivity.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
    private CakeLegend app;
    private ShadowActivity screen;
    private int seen;

    @Before
    public void setUp() {
        // The singleton is cleared so that state such as a pending login does not carry over from
        // another test.
        LDFacebookHelper.__sharedFacebookHelperInstance = null;
        LoginManager.getInstance().logOut();
        app = AppRun.start().get();
        screen = shadowOf(app);
        AppRun.idle();
        // Native calls logged during start are skipped by calls.
        seen = AppRun.nativeCalls().size();
    }

    private Intent opened() {
        ShadowActivity.IntentForResult next = screen.getNextStartedActivityForResult();
        return next == null ? null : next.intent;
    }

    private void answer(Intent sent, int code, Intent data) {
        screen.receiveResult(sent, code, data);
        AppRun.idle();
    }

    private List<String> calls() {
        AppRun.idle();
        List<String> all = AppRun.nativeCalls();
        // Only the calls made after the last check are returned, and the mark moves to the end of
        // the list.
        List<String> fresh = all.subList(seen, all.size());
        seen = all.size();
        return fresh;
    }

    @Test
    public void loginAndLogout() {
        LDFacebookHelper.login();
        // A second login while the first is pending must not open another screen.
        LDFacebookHelper.login();
        Intent sent = opened();
        assertNull(opened());
        assertEquals(asList("public_profile", "user_friends"), sent.getStringArrayListExtra(EXTRA_PERMISSIONS));
        // A successful result carries the user id and the name; only the id reaches native code.
        answer(sent, RESULT_OK, new Intent().putExtra(EXTRA_USER_ID, "42").putExtra(EXTRA_USER_NAME, "Ann"));
        assertEquals(asList("facebookLoginSuccess(42)"), calls());
        assertTrue(LDFacebookHelper.isLogin());
        assertFalse(LDFacebookHelper.isLoginning());
        assertEquals("42", LDFacebookHelper.getLoginUserID());
        assertEquals("Ann", LDFacebookHelper.getCurrentProfileName("42"));
        // A profile name is known only for the logged-in user; any other id gives an empty string.
        assertEquals("", LDFacebookHelper.getCurrentProfileName("7"));
        LDFacebookHelper.logout();
        assertFalse(LDFacebookHelper.isLogin());
        assertEquals("", LDFacebookHelper.getLoginUserID());

        LDFacebookHelper.login();
        // A cancel fails the login with true.
        answer(opened(), RESULT_CANCELED, null);
        assertEquals(asList("facebookLoginFailed(true)"), calls());
        assertFalse(LDFacebookHelper.isLogin());
    }

    @Test
    public void resultNotForLoginFailsItAndLetsANewOneStart() {
        LDFacebookHelper.login();
        assertNotNull(opened());
        // A result with request code 1, not meant for the login, fails the pending login with
        // false and clears the pending state, so a new login can start.
        app.onActivityResult(1, RESULT_OK, null);
        assertEquals(asList("facebookLoginFailed(false)"), calls());
        assertFalse(LDFacebookHelper.isLoginning());
        LDFacebookHelper.login();
        assertNotNull(opened());
        assertTrue(LDFacebookHelper.isLoginning());
    }

    @Test
    public void inviteFriends() {
        assertTrue(LDFacebookHelper.inviteFriends());
        Intent sent = opened();
        assertEquals("https://fb.me/100000000000001", sent.getStringExtra(EXTRA_LINK));
        // An OK result reports success; a cancel reports failure with true.
        answer(sent, RESULT_OK, null);
        assertEquals(asList("facebookInviteSuccess()"), calls());
        LDFacebookHelper.inviteFriends();
        answer(opened(), RESULT_CANCELED, null);
        assertEquals(asList("facebookInviteFailed(true)"), calls());
    }

    @Test
    public void askLives() {
        // Null recipients open nothing. A second ask while one is pending is dropped, and once the
        // first is cancelled a new ask opens.
        LDFacebookHelper.askLives("Lives", "Help", null);
        assertNull(opened());
        LDFacebookHelper.askLives("Lives", "Help", new String[] {"7", "8"});
        LDFacebookHelper.askLives("Lives", "Help", new String[] {"9"});
        Intent sent = opened();
        assertNull(opened());
        assertEquals(asList("7", "8"), sent.getStringArrayListExtra(EXTRA_RECIPIENTS));
        assertEquals("Lives", sent.getStringExtra(EXTRA_TITLE));
        assertEquals("Help", sent.getStringExtra(EXTRA_MESSAGE));
        answer(sent, RESULT_CANCELED, null);
        LDFacebookHelper.askLives("Lives", "Help", new String[] {"9"});
        assertEquals(asList("9"), opened().getStringArrayListExtra(EXTRA_RECIPIENTS));
        // Asking for lives reports nothing to native code, whatever the outcome.
        assertEquals(asList(), calls());
    }

    @Test
    public void requestProfiles() throws Exception {
        // Without an access token no request is made, and only the finish call is sent, tagged
        // with the caller's 4.
        LDFacebookHelper.requestProfiles(new String[] {"7"}, 4);
        assertEquals(asList("facebookProfilesLoadFinished(4)"), calls());

        AccessToken.setCurrentAccessToken(new AccessToken("1"));
        GraphRequest.setNode("/7", new JSONObject("{name:Bo,picture:{data:{url:'http://p/7'}}}"));
        GraphRequest.setNode("/9", new JSONObject("{name:Cy}"));
        LDFacebookHelper.requestProfiles(new String[] {"7", "8", "9"}, 5);
        // A profile needs both a name and a picture url: 7 succeeds, 8 has no node and 9 lacks a
        // picture. The finish call comes after all of them.
        assertEquals(asList("facebookRequestProfileSuccess(7, Bo, http://p/7, 5)",
                "facebookRequestProfileFailed(8, 5)", "facebookRequestProfileFailed(9, 5)",
                "facebookProfilesLoadFinished(5)"), calls());
    }

    @Test
    public void loadFriendList() throws Exception {
        LDFacebookHelper.loadFriendList();
        assertEquals(asList("facebookLoadFriendListFailed()"), calls());

        AccessToken.setCurrentAccessToken(new AccessToken("1"));
        // A null friends node fails the same way as a missing token.
        GraphRequest.setNode("/me/friends", null);
        LDFacebookHelper.loadFriendList();
        assertEquals(asList("facebookLoadFriendListFailed()"), calls());

        GraphRequest.setNode("/me/friends",
                new JSONObject("{data:[{id:'2',name:Al,picture:{data:{url:u2}}},{id:'3'},{name:Di}]}"));
        LDFacebookHelper.loadFriendList();
        // The three lists stay aligned by entry: a missing id, name or url becomes an empty string
        // at that index.
        assertEquals(asList("facebookLoadFriendListSuccess([2, 3, ], [Al, , Di], [u2, , ])"), calls());
    }
}
