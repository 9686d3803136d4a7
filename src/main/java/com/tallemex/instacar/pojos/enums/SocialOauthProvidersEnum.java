/*
 * OAuth providers for social login. toString returns the lowercase provider string rather than the
 * constant name.
 */
package com.tallemex.instacar.pojos.enums;

public enum SocialOauthProvidersEnum {
    FACEBOOK("facebook"),
    GOOGLE("google");

    private String value;

    SocialOauthProvidersEnum(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
