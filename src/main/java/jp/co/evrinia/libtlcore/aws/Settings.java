/*
 * Parses the native settings JSON into final Cognito (identity pool id and region) and Config
 * (region) parts, and parse is the only way to build one. A missing key, a part that is not an
 * object, or a region name that Regions.fromName rejects all surface as JSONException, so callers
 * catch one exception type.
 */
package jp.co.evrinia.libtlcore.aws;

import com.amazonaws.regions.Regions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * AWS settings handed over from native code as JSON, for example
 * {"cognito":{"identityPoolId":"…","region":"us-east-1"},"config":{"region":"us-east-1"}}.
 */
public class Settings {
    public final Cognito cognito;
    public final Config config;

    public static class Cognito {
        public final String identityPoolId;
        public final Regions region;

        Cognito(JSONObject json) throws JSONException {
            identityPoolId = json.getString("identityPoolId");
            region = toRegions(json.getString("region"));
        }
    }

    public static class Config {
        public final Regions region;

        Config(JSONObject json) throws JSONException {
            region = toRegions(json.getString("region"));
        }
    }

    private Settings(JSONObject json) throws JSONException {
        cognito = new Cognito(json.getJSONObject("cognito"));
        config = new Config(json.getJSONObject("config"));
    }

    public static Settings parse(String json) throws JSONException {
        return new Settings(new JSONObject(json));
    }

    /**
     * Regions.fromName throws IllegalArgumentException for a name such as "nowhere". Rewrapping it
     * keeps parse's single-exception contract and puts the bad name in the message.
     */
    private static Regions toRegions(String name) throws JSONException {
        try {
            return Regions.fromName(name);
        } catch (IllegalArgumentException e) {
            throw new JSONException("Unknown region: " + name);
        }
    }
}
