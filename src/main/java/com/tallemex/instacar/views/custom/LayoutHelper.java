/*
 * Setup steps of a custom layout: bind views, set up the toolbar and refresh; two of them may
 * throw NoInternetConnectionLayoutException.
 */
package com.tallemex.instacar.views.custom;

import com.tallemex.instacar.exceptions.NoInternetConnectionLayoutException;

public interface LayoutHelper {

    void initLayout() throws NoInternetConnectionLayoutException;

    void initToolbar();

    void updateView() throws NoInternetConnectionLayoutException;
}
