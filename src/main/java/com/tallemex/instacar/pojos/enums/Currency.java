/*
 * Pairs backend currency ids with a display string resource; getNameByCode turns a numeric backend
 * id into the resource id to show.
 */
package com.tallemex.instacar.pojos.enums;

import com.tallemex.instacar.ApplicationInstacar;
import com.tallemex.instacar.R;

public enum Currency {
    DOLLAR(0, R.string.currency_usd),
    DOLLAR_SYMBOL(1, R.string.currency_usd_symbol);

    private int backendId;
    private int resourceId;

    Currency(int backendId, int resourceId) {
        this.backendId = backendId;
        this.resourceId = resourceId;
    }

    public int getBackendId() {
        return backendId;
    }

    @Override
    public String toString() {
        return ApplicationInstacar.getContext().getString(resourceId);
    }

    /**
     * Returns a resource id rather than text: code 1 gives currency_usd_symbol, and an unlisted
     * code such as 7 gives text_na instead of failing.
     */
    public static int getNameByCode(int code) {
        for (Currency currency : Currency.values()) {
            if (code == currency.backendId)
                return currency.resourceId;
        }
        return R.string.text_na;
    }
}
