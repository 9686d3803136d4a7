package com.tallemex.instacar.pojos.interfaces;

import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Declares the same methods as TabbedFragment, but RootFragment implements only TabbedFragment,
 * not this interface.
 */
public interface FragmentLayoutStructure extends AppRootListener {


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
