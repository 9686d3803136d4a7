/*
 * Empty marker interface; RootFragment uses it as the upper bound for view listeners.
 */
package com.tallemex.instacar.pojos.interfaces;

public interface BaseViewListener {
}
