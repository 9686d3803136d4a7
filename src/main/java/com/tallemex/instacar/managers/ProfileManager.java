/*
 * Keeps the user's profile and logged-in flag in a shared instance, storing the profile as Gson
 * JSON in shared preferences under one key. The first getInstance(Context) builds the instance and
 * loads the stored profile; the no-argument getInstance returns null until then. The logged-in
 * flag lives only in memory and starts false.
 */
package com.tallemex.instacar.managers;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.tallemex.instacar.pojos.Profile;
import com.tallemex.instacar.utils.PrefUtils;

public class ProfileManager {
    private final String TAG = getClass().getName();
    private static ProfileManager instance;
    private boolean isLoggedIn;
    private Profile profile;
    private Context context;

    private final String SHARED_PREF_PROFILE = "SHARED_PREF_PROFILE";

    private ProfileManager(Context context) {
        this.context = context;
        loadProfileFromSharedPreferences();
    }

    public static ProfileManager getInstance() {
        return instance;
    }

    public static ProfileManager getInstance(Context context) {
        if (instance == null) {
            instance = new ProfileManager(context);
        }
        return instance;
    }

    public boolean isLoggedIn() {
        return isLoggedIn;
    }

    public void setIsLoggedIn(boolean isLoggedIn) {
        this.isLoggedIn = isLoggedIn;
    }

    public Profile getProfile() {
        return profile;
    }

    /**
     * Round-trips the profile through JSON to make an independent copy, so changes to the copy
     * leave the held profile untouched.
     */
    public Profile getCopyOfProfile() {
        Gson gson = new Gson();
        String jsonString = gson.toJson(profile, Profile.class);
        return gson.fromJson(jsonString, Profile.class);
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public void saveProfileInSharedPreferences() {
        PrefUtils.setStringToPrefs(getContext(), SHARED_PREF_PROFILE, new Gson().toJson(profile, Profile.class));
    }

    /**
     * Setting first means the JSON that gets saved is that of the new profile.
     */
    public void setAndSaveProfile(Profile profile) {
        setProfile(profile);
        saveProfileInSharedPreferences();
    }

    public void loadProfileFromSharedPreferences() {
        String jsonString = PrefUtils.getStringFromPrefs(getContext(), SHARED_PREF_PROFILE, "");
        Log.i(TAG, "loadProfileFromSharedPreferences: 3 " + jsonString);
        // Gson writes a null profile as the text null, so that value, like a missing entry read as
        // an empty string, yields a fresh empty Profile instead of null.
        if (jsonString == null || jsonString.equals("") || jsonString.equals("null")) {
            profile = new Profile();
        } else {
            profile = new Gson().fromJson(jsonString, Profile.class);
        }
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
