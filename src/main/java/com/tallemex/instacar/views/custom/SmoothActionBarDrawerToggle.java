package com.tallemex.instacar.views.custom;

import android.support.annotation.StringRes;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;

/**
 * Drawer toggle of the main screen: the home indicator follows the drawer as it slides.
 */
public class SmoothActionBarDrawerToggle extends ActionBarDrawerToggle {

    public SmoothActionBarDrawerToggle(AppCompatActivity activity, DrawerLayout drawerLayout,
                                       @StringRes int openDrawerContentDescRes, @StringRes int closeDrawerContentDescRes) {
        super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
    }
}
