/*
 * Extends the base layout with a container that is shown while offline. In initLayout, after the
 * base binding, it finds the container by the id from getNoInternetConnectionId, stores it, and
 * shows or hides it according to NetworkUtils.isOnline. A missing container raises
 * NoInternetConnectionLayoutException, which initLayout catches and logs, so layouts without a
 * container still inflate. handleNoInternetConnection can be called later to toggle the container,
 * but it throws if no container was stored.
 */
package com.tallemex.instacar.views.custom;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RelativeLayout;

import com.tallemex.instacar.R;
import com.tallemex.instacar.exceptions.NoInternetConnectionLayoutException;
import com.tallemex.instacar.pojos.interfaces.mvc.SimpleObservable;
import com.tallemex.instacar.utils.NetworkUtils;

public class NoInternetRelativeLayout<Model extends SimpleObservable> extends BaseRelativeLayout<Model>
        implements LayoutHelper, NoInternetLayoutHelper {
    private final String TAG = getClass().getName();

    private RelativeLayout noInternetConnectionLayout;

    public NoInternetRelativeLayout(Context context) {
        super(context);
    }

    public NoInternetRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoInternetRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Offline shows the container; online hides it as GONE, so it takes no space.
     */
    public void handleNoInternetConnection(boolean isInternetAvailable)
            throws NoInternetConnectionLayoutException {
        if (isInternetAvailable) {
            getNoInternetConnectionLayout().setVisibility(GONE);
        } else {
            getNoInternetConnectionLayout().setVisibility(VISIBLE);
        }
    }

    /**
     * Throws instead of returning null when no container was found.
     */
    private RelativeLayout getNoInternetConnectionLayout()
            throws NoInternetConnectionLayoutException {
        if (noInternetConnectionLayout == null) {
            throw new NoInternetConnectionLayoutException();
        }
        return noInternetConnectionLayout;
    }

    /**
     * Subclasses can override this to point at another container id.
     */
    @Override
    public int getNoInternetConnectionId() {
        return R.id.layout_no_internet_connection_container_relative_layout;
    }

    /**
     * Rejects null, so the field only ever holds a found view.
     */
    protected void setNoInternetConnectionLayout(RelativeLayout noInternetConnectionLayout)
            throws NoInternetConnectionLayoutException {
        if (noInternetConnectionLayout == null) {
            throw new NoInternetConnectionLayoutException();
        }
        this.noInternetConnectionLayout = noInternetConnectionLayout;
    }

    @Override
    @CallSuper
    public void initLayout() {
        super.initLayout();
        if (!isInEditMode()) {
            try {
                // findViewById returns null when the id is absent, and the setter then throws into
                // the catch below. A view of another type would throw ClassCastException, which
                // this catch does not handle.
                setNoInternetConnectionLayout((RelativeLayout) findViewById(
                        getNoInternetConnectionId()));
                handleNoInternetConnection(NetworkUtils.isOnline(getContext()));
            } catch (NoInternetConnectionLayoutException e) {
                Log.e(TAG, "No internet layout set for class: " + getClass().getSimpleName());
            }
        }
    }
}
