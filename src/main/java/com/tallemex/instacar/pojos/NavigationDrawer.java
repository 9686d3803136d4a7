/*
 * Two fixed lookup tables map navigation drawer menu ids to objects, one to fragments and one to
 * activities. Both maps are filled once in static initializers when the class is first loaded and
 * are then wrapped as unmodifiable. Each menu id therefore maps to one object that is reused on
 * every lookup.
 */
package com.tallemex.instacar.pojos;

import android.support.v7.app.AppCompatActivity;

import com.tallemex.instacar.R;
import com.tallemex.instacar.activities.ContactUsActivity;
import com.tallemex.instacar.activities.HistoryActivity;
import com.tallemex.instacar.activities.MyCarMultipleV1_1Activity;
import com.tallemex.instacar.activities.PrivacyPolicyActivity;
import com.tallemex.instacar.activities.PromotionsActivity;
import com.tallemex.instacar.activities.TermsAndConditionsActivity;
import com.tallemex.instacar.activities.profile.ProfileActivityNew;
import com.tallemex.instacar.fragments.SearchFragment;
import com.tallemex.instacar.fragments.SearchListViewFragment;
import com.tallemex.instacar.pojos.interfaces.RootFragment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Helper class mapping the navigation drawer menu item IDs to the
 * fragments and activities they open
 */
public abstract class NavigationDrawer {
    /**
     * Holds two entries, the map view and the list view; get returns null for any id not in the
     * map.
     */
    public static final Map<Integer, RootFragment> navigationDrawerItemsMap;
    static {
        Map<Integer, RootFragment> aMap = new HashMap<>();
        aMap.put(R.id.navigation_drawer_menu_map_view, new SearchFragment());
        aMap.put(R.id.navigation_drawer_menu_list_view, new SearchListViewFragment());

        // The unmodifiable wrapper makes put or remove throw UnsupportedOperationException, so new
        // entries belong in aMap above.
        navigationDrawerItemsMap = Collections.unmodifiableMap(aMap);
    }

    /**
     * Seven entries, each an activity instance created with new during class loading; none of
     * these menu ids also appears in the fragment map.
     */
    public static final Map<Integer, AppCompatActivity> navigationDrawerItemsActivitiesMap;
    static {
        Map<Integer, AppCompatActivity> aMap = new HashMap<>();
        aMap.put(R.id.navigation_drawer_menu_promotions, new PromotionsActivity());
        aMap.put(R.id.navigation_drawer_menu_account, new ProfileActivityNew());
        aMap.put(R.id.navigation_drawer_menu_contact_us, new ContactUsActivity());
        aMap.put(R.id.navigation_drawer_menu_terms_and_conditions, new TermsAndConditionsActivity());
        aMap.put(R.id.navigation_drawer_menu_privacy_policy, new PrivacyPolicyActivity());
        aMap.put(R.id.navigation_drawer_menu_my_car, new MyCarMultipleV1_1Activity());
        aMap.put(R.id.navigation_drawer_menu_my_trips, new HistoryActivity());

        navigationDrawerItemsActivitiesMap = Collections.unmodifiableMap(aMap);
    }
}
