package com.tallemex.instacar.pojos.interfaces.mvc;

import java.util.ArrayList;
import java.util.List;

/**
 * Model base: keeps the layouts listening to it and tells them when it changed.
 */
public class SimpleObservable<T> implements EasyObservable<T> {

    private final List<OnChangeListener<T>> listeners = new ArrayList<>();

    @Override
    public void addListener(OnChangeListener<T> listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(OnChangeListener<T> listener) {
        listeners.remove(listener);
    }

    /**
     * Setters pass their flags through: the listeners hear of it only when the first flag is true.
     */
    public void update(boolean... notify) {
        if (notify.length > 0 && notify[0]) {
            notifyObservers();
        }
    }

    /**
     * Notifies unless told not to: no flag notifies, a first flag false does not.
     */
    protected void notifyObservers(boolean... notify) {
        if (notify.length > 0 && !notify[0]) {
            return;
        }
        for (OnChangeListener<T> listener : new ArrayList<>(listeners)) {
            listener.onChange();
        }
    }
}
