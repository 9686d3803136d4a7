package com.tallemex.instacar.pojos.interfaces;

import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * RootFragment implements this; selection calls set the value isInView returns.
 */
public interface TabbedFragment extends AppRootListener {


    void initLayout(LayoutInflater inflater, ViewGroup container);

    void initModel();


    /**
     * actions when the fragment gets selected
     */
    void manageSelection();

    /**
     * actions when the fragment gets deselected
     */
    void manageUnselection();

    /**
     * @return whether consume back key or not
     */
    boolean consumeOnBackPressed();

    /**
     * @return whether this Fragment is currently selected
     */
    boolean isInView();

}
