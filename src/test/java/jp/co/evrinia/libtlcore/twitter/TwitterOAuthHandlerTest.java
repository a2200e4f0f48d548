/*
 * Checks that AppActivity turns a twitter-game callback URI into a native onAuthorize call
 * carrying oauth_token and oauth_verifier, with an empty string for each one that is missing. The
 * URI can arrive as an activity result, as a new intent, or not at all on resume. The native side
 * is read through NativeGame.await, which consumes each expected call in turn.
 */
package jp.co.evrinia.libtlcore.twitter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.cocos2dx.cpp.AppActivity;
import org.cocos2dx.cpp.NativeGame;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TwitterOAuthHandlerTest {
    private static final Uri CALLBACK = Uri.parse("twitter-game://callback?oauth_token=tok&oauth_verifier=ver");
    private ActivityController<AppActivity> game;

    @Before
    public void startGame() throws Exception {
        game = Robolectric.buildActivity(AppActivity.class).setup();
        // Starting the activity already reports an empty authorization, just as a plain pause and
        // resume does in the last test; consuming it here keeps later awaits from matching it.
        assertEquals("onAuthorize[, ]", NativeGame.await("onAuthorize"));
    }

    /** The browser's sign-in page answers the game's request with this result. */
    private void signInResult(int resultCode, Uri data) {
        Intent request = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.twitter.com/oauth/authorize"));
        game.get().startActivityForResult(request, 1);
        // receiveResult matches the request intent to the startActivityForResult call above with
        // request code 1 and delivers the result to the activity's onActivityResult.
        shadowOf(game.get()).receiveResult(request, resultCode, new Intent().setData(data));
    }

    @Test
    public void resultGivesTokenAndVerifierOrEmptyWhenCancelled() throws Exception {
        signInResult(Activity.RESULT_OK, CALLBACK);
        assertEquals("onAuthorize[tok, ver]", NativeGame.await("onAuthorize"));
        // The same callback URI with RESULT_CANCELED gives empty values, so the result code
        // decides, not the data.
        signInResult(Activity.RESULT_CANCELED, CALLBACK);
        assertEquals("onAuthorize[, ]", NativeGame.await("onAuthorize"));
    }

    @Test
    public void otherSchemeIsIgnored() {
        signInResult(Activity.RESULT_OK, Uri.parse("https://example.com/?oauth_token=tok"));
        game.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/?oauth_token=tok")));
        shadowOf(Looper.getMainLooper()).idle();
        // Neither route reports an https URI, so no onAuthorize call may appear anywhere in the
        // record.
        assertTrue(NativeGame.calls.stream().noneMatch(call -> call.startsWith("onAuthorize")));
    }

    @Test
    public void newIntentAndResumeReachOnAuthorize() throws Exception {
        game.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("twitter-game://callback?oauth_token=tok")));
        // A callback without oauth_verifier still reaches onAuthorize, with an empty verifier.
        assertEquals("onAuthorize[tok, ]", NativeGame.await("onAuthorize"));
        game.pause().resume();
        assertEquals("onAuthorize[, ]", NativeGame.await("onAuthorize"));
    }
}
