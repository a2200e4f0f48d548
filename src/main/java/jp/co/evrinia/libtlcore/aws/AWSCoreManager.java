/*
 * Parses a JSON settings string and builds the shared Cognito caching credentials provider, which
 * S3Manager reads to create its clients. configure must succeed before any S3 call. A JSON parse
 * failure is only logged and leaves both fields at their previous values.
 */
package jp.co.evrinia.libtlcore.aws;

import android.util.Log;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.retry.PredefinedRetryPolicies;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;

public class AWSCoreManager {
    protected static CognitoCachingCredentialsProvider credentialsProvider;
    protected static Settings settings;

    public static void configure(String settingsJson) {
        Log.d("TLCORE_AWS", "AWSCore#configure()");
        Log.d("TLCORE_AWS", settingsJson);
        try {
            settings = Settings.parse(settingsJson);
            ClientConfiguration clientConfiguration = new ClientConfiguration();
            // Uses a 5000 ms connection timeout and zero retries, so a failing request reports its
            // error after one attempt.
            clientConfiguration.setConnectionTimeout(5000);
            clientConfiguration.setRetryPolicy(PredefinedRetryPolicies.getDefaultRetryPolicyWithCustomMaxRetries(0));
            credentialsProvider = new CognitoCachingCredentialsProvider(Cocos2dxHelper.getActivity().getApplicationContext(), settings.cognito.identityPoolId, settings.cognito.region, clientConfiguration);
        } catch (JSONException e) {
            Log.w("TLCORE_AWS", "Failed to parse settings json.", e);
        }
    }
}
