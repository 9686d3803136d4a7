/*
 * Gson maps the profile JSON onto these fields by their annotated names, and the full constructor
 * sets all thirty-seven in declaration order. Account figures, the verification and approval
 * flags, the identity fields, state and account status have only getters. Setters cover the
 * personal details, the licence fields, the payment list, the birthday and the three photo
 * strings. The three *_photo_info upload forms can only be read, because no setter or default
 * value creates them.
 */
package com.tallemex.instacar.pojos;

import com.google.gson.annotations.SerializedName;
import com.tallemex.instacar.pojos.enums.AccountStatus;
import com.tallemex.instacar.rest.aws_s3.HttpRequestBodyS3;

import java.util.List;

/**
 * The user's profile as GET/POST profile carry it. birthday, license_start and license_end are
 * epoch seconds on the wire and milliseconds in the app; the *_photo_info fields are the upload
 * forms for the photos.
 */
public class Profile {
    /**
     * Read from a JSON array of numbers. It stays null when the key is absent.
     */
    @SerializedName("billing_user_id")
    private List<Long> billingUserId;

    @SerializedName("data_verified")
    private boolean dataVerified;

    @SerializedName("phone_verified")
    private boolean phoneVerified;

    @SerializedName("data_approved")
    private boolean dataApproved;

    /**
     * The float credit fields keep about seven significant digits. For example, 123456.78 is held
     * as 123456.78125.
     */
    @SerializedName("max_allowed_credit")
    private float maxAllowedCredit;

    @SerializedName("signup_promo_code")
    private String signupPromoCode;

    @SerializedName("has_payment_method")
    private boolean hasPaymentMethod;

    @SerializedName("fb_user_id")
    private String fbUserId;

    /**
     * A primitive, so a reply without this key leaves it 0 rather than null; the same holds for
     * every long, int, float and boolean field here.
     */
    @SerializedName("identity_expiry_date")
    private long identityExpiryDate;

    @SerializedName("identity_type")
    private int identityType;

    @SerializedName("identity_number")
    private String identityNumber;

    @SerializedName("credit")
    private float credit;

    @SerializedName("city")
    private String city;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("verified_email")
    private boolean verifiedEmail;

    @SerializedName("country")
    private String country;

    @SerializedName("zip_code")
    private String zipCode;

    @SerializedName("phone")
    private String phone;

    @SerializedName("state")
    private String state;

    @SerializedName("license_nr")
    private String licenseNr;

    /**
     * A list of PaymentItem objects read from the payment_variants array. It stays null, not
     * empty, when the key is missing.
     */
    @SerializedName("payment_variants")
    private List<PaymentItem> paymentVariants;

    @SerializedName("address")
    private String address;

    @SerializedName("license_start")
    private long licenseStart;

    @SerializedName("license_end")
    private long licenseEnd;

    /**
     * Has a setter, unlike state, so only the licence's own state can be changed after parsing.
     */
    @SerializedName("license_state")
    private String licenseState;

    @SerializedName("cash_balance")
    private float cashBalance;

    @SerializedName("free_credits")
    private float freeCredits;

    @SerializedName("email")
    private String email;

    /**
     * Gson matches the JSON string to an AccountStatus constant. A value that matches no constant
     * leaves the field null, so callers must handle null.
     */
    @SerializedName("account_status")
    private AccountStatus accountStatus;

    @SerializedName("birthday")
    private long birthday;

    /**
     * The photo string is kept apart from the upload form in licenseFrontPhotoInfo, and only the
     * string has a setter; the same split holds for the back and face photos.
     */
    @SerializedName("license_front_photo")
    private String licenseFrontPhoto;

    @SerializedName("license_front_photo_info")
    private HttpRequestBodyS3 licenseFrontPhotoInfo;

    @SerializedName("license_back_photo")
    private String licenseBackPhoto;

    @SerializedName("license_back_photo_info")
    private HttpRequestBodyS3 licenseBackPhotoInfo;

    @SerializedName("face_photo")
    private String facePhoto;

    @SerializedName("face_photo_info")
    private HttpRequestBodyS3 facePhotoInfo;

    /**
     * Leaves every field at its default (null, 0 or false). Gson can start from this constructor
     * and then sets only the keys present in the JSON.
     */
    public Profile() {
    }

    /**
     * All thirty-seven values are stored as given. The lists and the upload forms are kept by
     * reference, not copied.
     */
    public Profile(List<Long> billingUserId, boolean dataVerified, boolean phoneVerified, boolean dataApproved, float maxAllowedCredit, String signupPromoCode, boolean hasPaymentMethod, String fbUserId, long identityExpiryDate, int identityType, String identityNumber, float credit, String city, String firstName, String lastName, boolean verifiedEmail, String country, String zipCode, String phone, String state, String licenseNr, List<PaymentItem> paymentVariants, String address, long licenseStart, long licenseEnd, String licenseState, float cashBalance, float freeCredits, String email, AccountStatus accountStatus, long birthday, String licenseFrontPhoto, HttpRequestBodyS3 licenseFrontPhotoInfo, String licenseBackPhoto, HttpRequestBodyS3 licenseBackPhotoInfo, String facePhoto, HttpRequestBodyS3 facePhotoInfo) {
        this.billingUserId = billingUserId;
        this.dataVerified = dataVerified;
        this.phoneVerified = phoneVerified;
        this.dataApproved = dataApproved;
        this.maxAllowedCredit = maxAllowedCredit;
        this.signupPromoCode = signupPromoCode;
        this.hasPaymentMethod = hasPaymentMethod;
        this.fbUserId = fbUserId;
        this.identityExpiryDate = identityExpiryDate;
        this.identityType = identityType;
        this.identityNumber = identityNumber;
        this.credit = credit;
        this.city = city;
        this.firstName = firstName;
        this.lastName = lastName;
        this.verifiedEmail = verifiedEmail;
        this.country = country;
        this.zipCode = zipCode;
        this.phone = phone;
        this.state = state;
        this.licenseNr = licenseNr;
        this.paymentVariants = paymentVariants;
        this.address = address;
        this.licenseStart = licenseStart;
        this.licenseEnd = licenseEnd;
        this.licenseState = licenseState;
        this.cashBalance = cashBalance;
        this.freeCredits = freeCredits;
        this.email = email;
        this.accountStatus = accountStatus;
        this.birthday = birthday;
        this.licenseFrontPhoto = licenseFrontPhoto;
        this.licenseFrontPhotoInfo = licenseFrontPhotoInfo;
        this.licenseBackPhoto = licenseBackPhoto;
        this.licenseBackPhotoInfo = licenseBackPhotoInfo;
        this.facePhoto = facePhoto;
        this.facePhotoInfo = facePhotoInfo;
    }

    public List<Long> getBillingUserId() {
        return billingUserId;
    }

    public boolean isDataVerified() {
        return dataVerified;
    }

    public boolean isPhoneVerified() {
        return phoneVerified;
    }

    public boolean isDataApproved() {
        return dataApproved;
    }

    public float getMaxAllowedCredit() {
        return maxAllowedCredit;
    }

    public String getSignupPromoCode() {
        return signupPromoCode;
    }

    public boolean isHasPaymentMethod() {
        return hasPaymentMethod;
    }

    public String getFbUserId() {
        return fbUserId;
    }

    public long getIdentityExpiryDate() {
        return identityExpiryDate;
    }

    public int getIdentityType() {
        return identityType;
    }

    public String getIdentityNumber() {
        return identityNumber;
    }

    public float getCredit() {
        return credit;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public boolean isVerifiedEmail() {
        return verifiedEmail;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getState() {
        return state;
    }

    public String getLicenseNr() {
        return licenseNr;
    }

    public void setLicenseNr(String licenseNr) {
        this.licenseNr = licenseNr;
    }

    public List<PaymentItem> getPaymentVariants() {
        return paymentVariants;
    }

    /**
     * Replaces the list reference. The list that was held before is left unchanged.
     */
    public void setPaymentVariants(List<PaymentItem> paymentVariants) {
        this.paymentVariants = paymentVariants;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getLicenseStart() {
        return licenseStart;
    }

    /**
     * Stores the value unchanged. Converting between the seconds sent on the wire and the
     * milliseconds used in the app is left to the caller; the same holds for setLicenseEnd and
     * setBirthday.
     */
    public void setLicenseStart(long licenseStart) {
        this.licenseStart = licenseStart;
    }

    public long getLicenseEnd() {
        return licenseEnd;
    }

    public void setLicenseEnd(long licenseEnd) {
        this.licenseEnd = licenseEnd;
    }

    public String getLicenseState() {
        return licenseState;
    }

    public void setLicenseState(String licenseState) {
        this.licenseState = licenseState;
    }

    /**
     * cashBalance, freeCredits and credit are three separate values read from the reply. None of
     * them is computed from the others here.
     */
    public float getCashBalance() {
        return cashBalance;
    }

    public float getFreeCredits() {
        return freeCredits;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public AccountStatus getAccountStatus() {
        return accountStatus;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public String getLicenseFrontPhoto() {
        return licenseFrontPhoto;
    }

    /**
     * Only the string changes. licenseFrontPhotoInfo keeps the form it was parsed with.
     */
    public void setLicenseFrontPhoto(String licenseFrontPhoto) {
        this.licenseFrontPhoto = licenseFrontPhoto;
    }

    /**
     * With no setter, a profile built by the no-argument constructor returns null here until Gson
     * fills the form from a reply; the same holds for the back and face forms.
     */
    public HttpRequestBodyS3 getLicenseFrontPhotoInfo() {
        return licenseFrontPhotoInfo;
    }

    public String getLicenseBackPhoto() {
        return licenseBackPhoto;
    }

    public void setLicenseBackPhoto(String licenseBackPhoto) {
        this.licenseBackPhoto = licenseBackPhoto;
    }

    public HttpRequestBodyS3 getLicenseBackPhotoInfo() {
        return licenseBackPhotoInfo;
    }

    public String getFacePhoto() {
        return facePhoto;
    }

    public void setFacePhoto(String facePhoto) {
        this.facePhoto = facePhoto;
    }

    public HttpRequestBodyS3 getFacePhotoInfo() {
        return facePhotoInfo;
    }
}
