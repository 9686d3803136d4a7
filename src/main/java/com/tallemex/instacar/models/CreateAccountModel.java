/*
 * Keeps the state of an account-creation screen: the entered email and password, and the Facebook
 * login objects (access token, callback manager, login callback and the read permissions to
 * request). It also holds flags for pending Google and Facebook logins and for whether each SDK
 * has loaded. The setters for the token, the callback objects, the email and the password store
 * the value and hand their optional flags to the inherited update. The four boolean setters only
 * store their value.
 */
package com.tallemex.instacar.models;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginResult;
import com.tallemex.instacar.pojos.interfaces.mvc.SimpleObservable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CreateAccountModel extends SimpleObservable<CreateAccountModel> {
    /**
     * A mutable copy of the two permission names. getReadPermissions returns this same list, not a
     * copy, so changes a caller makes to it persist.
     */
    private final List<String> readPermissions = new ArrayList<>(Arrays.asList("user_friends", "email"));
    private AccessToken accessTokenFacebook;
    private CallbackManager callbackManager;
    private FacebookCallback<LoginResult> loginCallback;
    private String email;
    private String password;
    /**
     * These four flags are only stored and read here; no code in this class acts on them.
     */
    private boolean pendingGoogleLogin;
    private boolean pendingFacebookLogin;
    private boolean loadedFacebookSdk;
    private boolean loadedGoogleSdk;

    public List<String> getReadPermissions() {
        return readPermissions;
    }

    public AccessToken getAccessTokenFacebook() {
        return accessTokenFacebook;
    }

    public void setAccessTokenFacebook(AccessToken accessTokenFacebook, boolean... notifyObservers) {
        this.accessTokenFacebook = accessTokenFacebook;
        update(notifyObservers);
    }

    public CallbackManager getCallbackManager() {
        return callbackManager;
    }

    public void setCallbackManager(CallbackManager callbackManager, boolean... notifyObservers) {
        this.callbackManager = callbackManager;
        update(notifyObservers);
    }

    public FacebookCallback<LoginResult> getLoginCallback() {
        return loginCallback;
    }

    public void setLoginCallback(FacebookCallback<LoginResult> loginCallback, boolean... notifyObservers) {
        this.loginCallback = loginCallback;
        update(notifyObservers);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email, boolean... notifyObservers) {
        this.email = email;
        update(notifyObservers);
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password, boolean... notifyObservers) {
        this.password = password;
        update(notifyObservers);
    }

    public boolean isPendingGoogleLogin() {
        return pendingGoogleLogin;
    }

    /**
     * Does not call update, unlike the setters for the token, callbacks, email and password.
     */
    public void setPendingGoogleLogin(boolean pendingGoogleLogin) {
        this.pendingGoogleLogin = pendingGoogleLogin;
    }

    public boolean isPendingFacebookLogin() {
        return pendingFacebookLogin;
    }

    public void setPendingFacebookLogin(boolean pendingFacebookLogin) {
        this.pendingFacebookLogin = pendingFacebookLogin;
    }

    public boolean isLoadedFacebookSdk() {
        return loadedFacebookSdk;
    }

    public void setLoadedFacebookSdk(boolean loadedFacebookSdk) {
        this.loadedFacebookSdk = loadedFacebookSdk;
    }

    public boolean isLoadedGoogleSdk() {
        return loadedGoogleSdk;
    }

    public void setLoadedGoogleSdk(boolean loadedGoogleSdk) {
        this.loadedGoogleSdk = loadedGoogleSdk;
    }
}
