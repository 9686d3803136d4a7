/*
 * Observable contract for registering and removing change listeners typed by T.
 */
package com.tallemex.instacar.pojos.interfaces.mvc;

public interface EasyObservable<T> {

    void addListener(OnChangeListener<T> listener);

    void removeListener(OnChangeListener<T> listener);

}
