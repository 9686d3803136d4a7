/*
 * Empty marker interface, extended by TabbedFragment and FragmentLayoutStructure.
 */
package com.tallemex.instacar.pojos.interfaces;

public interface AppRootListener {

}
