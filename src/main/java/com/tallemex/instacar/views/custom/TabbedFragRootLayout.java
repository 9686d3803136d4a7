/*
 * Abstract RelativeLayout root that only holds a view listener and a model for subclasses. Unlike
 * BaseRelativeLayout, it does no view binding, toolbar setup or network check, and its setters
 * carry no CallSuper requirement.
 */
package com.tallemex.instacar.views.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tallemex.instacar.pojos.interfaces.BaseViewListener;
import com.tallemex.instacar.pojos.interfaces.mvc.SimpleObservable;

public abstract class TabbedFragRootLayout<Model extends SimpleObservable> extends RelativeLayout {
    private BaseViewListener viewListener;

    private Model model;

    public TabbedFragRootLayout(Context context) {
        super(context);
    }

    public TabbedFragRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabbedFragRootLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseViewListener getViewListener() {
        return viewListener;
    }

    public void setViewListener(BaseViewListener viewListener) {
        this.viewListener = viewListener;
    }

    public Model getModel() {
        return model;
    }

    public void setModel(Model model) {
        this.model = model;
    }
}
