package com.tallemex.instacar.models;

import com.tallemex.instacar.pojos.interfaces.mvc.SimpleObservable;

/**
 * Logo and logo background URLs shown in the drawer header.
 */
public class MainModel extends SimpleObservable<MainModel> {
    private String logoUrl;
    private String logoBackgroundUrl;

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl, boolean... doNotify) {
        this.logoUrl = logoUrl;
        update(doNotify);
    }

    public String getLogoBackgroundUrl() {
        return logoBackgroundUrl;
    }

    public void setLogoBackgroundUrl(String logoBackgroundUrl, boolean... doNotify) {
        this.logoBackgroundUrl = logoBackgroundUrl;
        update(doNotify);
    }
}
