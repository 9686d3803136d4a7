/*
 * Change callback carrying no arguments, only notice that something changed.
 */
package com.tallemex.instacar.pojos.interfaces.mvc;

public interface OnChangeListener<T> {
    void onChange();
}
