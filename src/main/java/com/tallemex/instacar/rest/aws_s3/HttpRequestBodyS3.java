package com.tallemex.instacar.rest.aws_s3;

import com.google.gson.annotations.SerializedName;

/**
 * A presigned S3 POST form handed out by the backend for one photo upload. Its keys are the names
 * of the form parts S3RestClient sends; key is where the photo is stored.
 */
public class HttpRequestBodyS3 {
    @SerializedName("X-Amz-Algorithm")
    private String algorithm;

    @SerializedName("X-Amz-Signature")
    private String signature;

    @SerializedName("X-Amz-Date")
    private String date;

    @SerializedName("X-Amz-Credential")
    private String credential;

    @SerializedName("key")
    private String key;

    @SerializedName("Policy")
    private String policy;

    @SerializedName("Content-Type")
    private String contentType;

    @SerializedName("bucket")
    private String bucket;

    @SerializedName("acl")
    private String acl;

    public String getAlgorithm() {
        return algorithm;
    }

    public String getSignature() {
        return signature;
    }

    public String getDate() {
        return date;
    }

    public String getCredential() {
        return credential;
    }

    public String getKey() {
        return key;
    }

    public String getPolicy() {
        return policy;
    }

    public String getContentType() {
        return contentType;
    }

    public String getBucket() {
        return bucket;
    }

    public String getAcl() {
        return acl;
    }
}
