/*
 * Builds a Profile subtype that adds no fields or behavior of its own. One constructor forwards
 * its arguments positionally to Profile's constructor. The other rebuilds a copy from an existing
 * Profile by reading each getter in that same order.
 */
package com.tallemex.instacar.rest.requests.profile;

import com.tallemex.instacar.pojos.PaymentItem;
import com.tallemex.instacar.pojos.Profile;
import com.tallemex.instacar.pojos.enums.AccountStatus;
import com.tallemex.instacar.rest.aws_s3.HttpRequestBodyS3;

import java.util.List;

public class HttpRequestBodyProfileUpdate extends Profile {

    /**
     * Each argument goes to super in the order received, so this parameter list must stay in step
     * with Profile's constructor. Several neighbors share a type (booleans, floats, Strings,
     * longs), so misordering them compiles without error.
     */
    public HttpRequestBodyProfileUpdate(List<Long> billingUserId, boolean dataVerified, boolean phoneVerified, boolean dataApproved, float maxAllowedCredit, String signupPromoCode, boolean hasPaymentMethod, String fbUserId, long identityExpiryDate, int identityType, String identityNumber, float credit, String city, String firstName, String lastName, boolean verifiedEmail, String country, String zipCode, String phone, String state, String licenseNr, List<PaymentItem> paymentVariants, String address, long licenseStart, long licenseEnd, String licenseState, float cashBalance, float freeCredits, String email, AccountStatus accountStatus, long birthday, String licenseFrontPhotoUrl, HttpRequestBodyS3 licenseFrontPhotoInfo, String licenseBackPhotoUrl, HttpRequestBodyS3 licenseBackPhotoInfo, String facePhotoUrl, HttpRequestBodyS3 facePhotoInfo) {
        super(billingUserId, dataVerified, phoneVerified, dataApproved, maxAllowedCredit, signupPromoCode, hasPaymentMethod, fbUserId, identityExpiryDate, identityType, identityNumber, credit, city, firstName, lastName, verifiedEmail, country, zipCode, phone, state, licenseNr, paymentVariants, address, licenseStart, licenseEnd, licenseState, cashBalance, freeCredits, email, accountStatus, birthday, licenseFrontPhotoUrl, licenseFrontPhotoInfo, licenseBackPhotoUrl, licenseBackPhotoInfo, facePhotoUrl, facePhotoInfo);
    }

    /**
     * Reads every property through its getter and passes it straight to super, so a null profile
     * throws NullPointerException on the first getter call. The three photo URL arguments come
     * from getLicenseFrontPhoto, getLicenseBackPhoto and getFacePhoto, whose names differ from the
     * Url-suffixed parameters of the other constructor. A field added to Profile's constructor has
     * to be threaded into both constructors here at the same position.
     */
    public HttpRequestBodyProfileUpdate(Profile profile) {
        super(profile.getBillingUserId(), profile.isDataVerified(), profile.isPhoneVerified(), profile.isDataApproved(), profile.getMaxAllowedCredit(), profile.getSignupPromoCode(), profile.isHasPaymentMethod(), profile.getFbUserId(), profile.getIdentityExpiryDate(), profile.getIdentityType(), profile.getIdentityNumber(), profile.getCredit(), profile.getCity(), profile.getFirstName(), profile.getLastName(), profile.isVerifiedEmail(), profile.getCountry(), profile.getZipCode(), profile.getPhone(), profile.getState(), profile.getLicenseNr(), profile.getPaymentVariants(), profile.getAddress(), profile.getLicenseStart(), profile.getLicenseEnd(), profile.getLicenseState(), profile.getCashBalance(), profile.getFreeCredits(), profile.getEmail(), profile.getAccountStatus(), profile.getBirthday(), profile.getLicenseFrontPhoto(), profile.getLicenseFrontPhotoInfo(), profile.getLicenseBackPhoto(), profile.getLicenseBackPhotoInfo(), profile.getFacePhoto(), profile.getFacePhotoInfo());
    }
}
