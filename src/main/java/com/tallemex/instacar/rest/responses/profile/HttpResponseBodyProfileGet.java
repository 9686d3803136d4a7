/*
 * Gives the profile read response its own type: it adds no fields or behaviour and hands every
 * constructor argument unchanged to the Profile constructor.
 */
package com.tallemex.instacar.rest.responses.profile;

import com.tallemex.instacar.pojos.PaymentItem;
import com.tallemex.instacar.pojos.Profile;
import com.tallemex.instacar.pojos.enums.AccountStatus;
import com.tallemex.instacar.rest.aws_s3.HttpRequestBodyS3;

import java.util.List;

public class HttpResponseBodyProfileGet extends Profile {
    public HttpResponseBodyProfileGet(List<Long> billingUserId, boolean dataVerified,boolean phoneVerified, boolean
                                      dataApproved, float maxAllowedCredit, String signupPromoCode, boolean hasPaymentMethod, String fbUserId, long
            identityExpiryDate, int identityType, String identityNumber, float credit, String city, String firstName,
                         String lastName, boolean verifiedEmail, String country, String zipCode, String phone, String
                                 state,  String licenseNr, List<PaymentItem> paymentVariants, String address, long licenseStart, long
            licenseEnd, String licenseState, float cashBalance, float freeCredits, String email, AccountStatus
            accountStatus, long birthday, String licenseFrontPhoto, HttpRequestBodyS3 licenseFrontPhotoInfo, String licenseBackPhoto,
                         HttpRequestBodyS3 licenseBackPhotoInfo, String facePhoto, HttpRequestBodyS3 facePhotoInfo) {
        // Arguments must stay in the exact order of the Profile constructor's parameters. Many
        // neighbouring parameters share a type, such as the booleans dataVerified, phoneVerified
        // and dataApproved, the float credit values, the long license dates and the String photo
        // fields. A swap among them would still compile but would store values in the wrong
        // fields.
        super(billingUserId,dataVerified,phoneVerified,dataApproved,maxAllowedCredit,signupPromoCode,hasPaymentMethod,fbUserId,identityExpiryDate,identityType,identityNumber,
                credit,city,firstName,lastName,verifiedEmail, country,zipCode,phone,state,licenseNr,paymentVariants,
                address,licenseStart,licenseEnd,licenseState,cashBalance, freeCredits,email,accountStatus,birthday,licenseFrontPhoto,
                licenseFrontPhotoInfo,licenseBackPhoto,licenseBackPhotoInfo,facePhoto,facePhotoInfo);
    }

}
