/*
 * Gives lazy, process-wide access to a cached Google sign-in account stored in a private
 * shared-preferences file. getInstance creates one shared object under a static lock, and every
 * preference read goes through a per-instance lock in readValue. getSavedAccount first reads the
 * default account id, then reads the value stored under "googleSignInAccount:" plus that id. It
 * returns what GoogleSignInAccount.zab builds from that value, or null when the id is empty, the
 * value is missing, or zab throws JSONException.
 */
package app.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import app.util.ContextChecks;

import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.concurrent.GuardedBy;

import org.json.JSONException;

/**
 * Reads the saved Google sign-in account from shared preferences.
 */
public final class SignInCache {

    /**
     * Serializes the check-and-create in getInstance, so concurrent first callers still end up
     * sharing a single instance.
     */
    public static final ReentrantLock instanceLock = new ReentrantLock();
    @GuardedBy("instanceLock")
    public static SignInCache instance;

    @GuardedBy("prefsLock")
    public final SharedPreferences prefs;
    public final ReentrantLock prefsLock = new ReentrantLock();

    /**
     * Opens the Google sign-in preferences file in private mode.
     */
    public SignInCache(Context context) {
        this.prefs = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
    }

    /**
     * Gets an instance of this object.
     */
    public static SignInCache getInstance(Context context) {
        ContextChecks.requireNonNull(context);
        instanceLock.lock();
        try {
            if (instance == null) {
                // The application context is stored rather than the caller's, so the shared
                // instance does not hold on to an activity; later calls ignore their context
                // argument.
                instance = new SignInCache(context.getApplicationContext());
            }
            return instance;
        } finally {
            instanceLock.unlock();
        }
    }

    public final GoogleSignInAccount getSavedAccount() {
        String defaultAccount = readValue("defaultGoogleSignInAccount");
        if (!TextUtils.isEmpty(defaultAccount)) {
            // The capacity is the exact key length: "googleSignInAccount" has 19 characters, so
            // for id "42" it is 19 + 1 + 2 = 22 for "googleSignInAccount:42".
            String key = new StringBuilder(
                    String.valueOf("googleSignInAccount").length() + 1 + String.valueOf(
                            defaultAccount).length()).append("googleSignInAccount")
                    .append(":")
                    .append(defaultAccount)
                    .toString();
            String val = readValue(key);
            if (val != null) {
                try {
                    // A JSONException is swallowed here, so bad stored data falls through to the
                    // null return below.
                    return GoogleSignInAccount.zab(val);
                } catch (JSONException e) {
                }
            }
        }
        return null;
    }

    public final String readValue(String key) {
        this.prefsLock.lock();
        try {
            // Null is the default, so an absent key yields null rather than an exception.
            return this.prefs.getString(key, null);
        } finally {
            this.prefsLock.unlock();
        }
    }
}
