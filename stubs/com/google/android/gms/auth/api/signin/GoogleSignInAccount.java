// Stand-in for Google Play services sign-in (play-services-auth) GoogleSignInAccount: a saved account's JSON.
package com.google.android.gms.auth.api.signin;

import org.json.JSONException;
import org.json.JSONObject;

public final class GoogleSignInAccount {
    public final JSONObject json;

    private GoogleSignInAccount(JSONObject json) {
        this.json = json;
    }

    public static GoogleSignInAccount zab(String json) throws JSONException {
        // This stub only keeps the parsed JSON; the library's zab also reads the account's fields
        // out of it.
        return new GoogleSignInAccount(new JSONObject(json));
    }
}
