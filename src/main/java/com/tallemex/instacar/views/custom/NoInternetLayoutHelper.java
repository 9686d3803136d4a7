/*
 * Lets a layout report the view id of its no-internet container.
 */
package com.tallemex.instacar.views.custom;

public interface NoInternetLayoutHelper {
    int getNoInternetConnectionId();
}
