/*
 * Profile fields the backend can list as still required, decoded from its lowercase snake_case
 * names.
 */
package com.tallemex.instacar.pojos.enums;

import com.google.gson.annotations.SerializedName;

public enum RequiredUserFieldsEnum {
    @SerializedName("credit_card") CREDIT_CARD,
    @SerializedName("license_nr") LICENSE_NR,
    @SerializedName("id_photo") ID_PHOTO,
    @SerializedName("memberships") MEMBERSHIPS,
    @SerializedName("norrilin") NORRILIN,
    @SerializedName("state") STATE
}
