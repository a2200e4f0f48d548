/*
 * Turns Twitter OAuth callback intents, whose URI scheme starts with "twitter-", into a native
 * onAuthorize(token, verifier) call posted to the Cocos2d-x GL thread. Missing parameters, failed
 * results and resumes all reach the native side as empty strings.
 */
package jp.co.evrinia.libtlcore.twitter.authentication.oauth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.cocos2dx.lib.Cocos2dxHelper;

public class TwitterOAuthHandler {

	private TwitterOAuthHandler() {
	}

	public static void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		if (intent != null) {
			final Uri uri = intent.getData();
			if (uri != null) {
				String scheme = uri.getScheme();
				if (scheme != null && scheme.startsWith("twitter-")) {
					String token = null;
					String verifier = null;
					// Only a RESULT_OK reply supplies credentials; a cancelled reply still reaches
					// native code, with both values empty.
					if (resultCode == Activity.RESULT_OK) {
						token = uri.getQueryParameter("oauth_token");
						verifier = uri.getQueryParameter("oauth_verifier");
					}
					if (token == null) {
						token = "";
					}
					if (verifier == null) {
						verifier = "";
					}
					// The final copies let the anonymous Runnable capture the values.
					final String _token = token;
					final String _verifier = verifier;
					Cocos2dxHelper.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							onAuthorize(_token, _verifier);
						}
					});
				}
			}
		}
	}

	/**
	 * Sends an empty pair on every resume, whether or not a callback is pending.
	 */
	public static void onResume() {
		Cocos2dxHelper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				onAuthorize("", "");
			}
		});
	}

	public static void onNewIntent(Intent intent) {
		if (intent != null) {
			final Uri uri = intent.getData();
			if (uri != null) {
				String scheme = uri.getScheme();
				// No result code exists here, so the parameters of any matching URI are forwarded.
				if (scheme != null && scheme.startsWith("twitter-")) {
					String token = uri.getQueryParameter("oauth_token");
					String verifier = uri.getQueryParameter("oauth_verifier");
					if (token == null) {
						token = "";
					}
					if (verifier == null) {
						verifier = "";
					}
					final String _token = token;
					final String _verifier = verifier;
					Cocos2dxHelper.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							onAuthorize(_token, _verifier);
						}
					});
				}
			}
		}
	}

	/**
	 * Implemented in native code and called by the methods above only from the GL thread.
	 */
	public native static void onAuthorize(String token, String verifier);
}
