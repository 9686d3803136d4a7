/*
 * Activity contract exposing a typed custom layout and separate layout and model setup steps.
 */
package com.tallemex.instacar.pojos.interfaces;

import com.tallemex.instacar.views.custom.BaseRelativeLayout;

public interface ActivityHelper<T extends BaseRelativeLayout> {

    T getLayout();

    void initLayout();

    void initModel();
}
