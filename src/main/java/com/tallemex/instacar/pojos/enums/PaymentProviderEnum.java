/*
 * Payment providers, decoded by Gson from codes "1" to "4"; ordinal() is one less than each code.
 */
package com.tallemex.instacar.pojos.enums;

import com.google.gson.annotations.SerializedName;

public enum PaymentProviderEnum {
    @SerializedName("1") BRAINTREE,
    @SerializedName("2") STRIPE,
    @SerializedName("3") AUTHORIZE,
    @SerializedName("4") FAC
}
