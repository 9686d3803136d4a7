/*
 * Sends photos to the upload endpoint at BASE_URL as multipart form posts. Each post carries the
 * signed fields from an HttpRequestBodyS3 plus the image bytes as the file part. S3_PHOTO_UPLOAD
 * and upload only log their outcome. The profile and damage-report batches each keep a count of
 * pending calls in a field, and every OkHttp callback decrements it under the object lock. When a
 * count reaches zero, or a batch has nothing to send, an EventBus message is posted; success and
 * failure count alike.
 */
package com.tallemex.instacar.rest.aws_s3;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.tallemex.instacar.pojos.eventbus.ProfilePhotoUploadMessage;
import com.tallemex.instacar.pojos.eventbus.mycaractions.MyCarActionDamagesUploadPhotosMessage;
import com.tallemex.instacar.utils.NetworkUtils;
import com.tallemex.instacar.utils.ViewUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.greenrobot.eventbus.EventBus;

/**
 * Run at most one batch of each kind at a time on an instance, since each kind shares a single
 * counter field that a new batch overwrites.
 */
public class S3RestClient {

    /** The system property instacar.upload.url replaces it; read when this class is first used. */
    public static final String BASE_URL = System.getProperty("instacar.upload.url", "https://uploads.storage.example/");

    private final String TAG = S3RestClient.class.getName();

    /**
     * Used only for the connectivity check and the offline dialog.
     */
    private Context context;

    /**
     * Profile uploads still outstanding; set to the batch size before any call is enqueued and
     * counted down by profileUploadFinished.
     */
    private int profileUploadedPhotosNumber;
    /**
     * Same role for the damage-report batch, counted down by damageReportUploadFinished.
     */
    private int damageReportUploadedPhotosNumber;

    public S3RestClient(Context context) {
        this.context = context;
    }

    /**
     * Uploads a photo using the given S3 form data
     * - Optional flag - true/false (true or absent - shows a dialog when offline, false - doesn't)
     */
    public void S3_PHOTO_UPLOAD(HttpRequestBodyS3 requestBodyS3, byte[] buff, boolean... noInternetConnection) {
        // The dialog check does not gate the upload: the request is enqueued whatever the
        // connectivity state.
        showNoInternetConnectionDialog(noInternetConnection);
        upload(requestBodyS3, buff);
    }

    private void showNoInternetConnectionDialog(boolean... noInternetConnection) {
        // Only the first flag is read; any further flags are ignored.
        if ((noInternetConnection.length == 0 || noInternetConnection[0]) && !NetworkUtils.isOnline(context))
            ViewUtils.showNoInternetConnectionDialog(context);
    }

    /**
     * Sends already-encoded bytes with a new client per call. The Content-Type form field is sent
     * exactly as given, unlike in getRequest, and no event is posted, so callers get no completion
     * signal.
     */
    public void upload(HttpRequestBodyS3 requestBodyS3, byte[] buff) {
        final OkHttpClient client = new OkHttpClient();

        // The file part is always typed image/jpg, whatever the Content-Type form field says.
        final MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpg");

        InputStream inputStream = new ByteArrayInputStream(buff);

        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("X-Amz-Algorithm", requestBodyS3.getAlgorithm())
                .addFormDataPart("X-Amz-Signature", requestBodyS3.getSignature())
                .addFormDataPart("X-Amz-Date", requestBodyS3.getDate())
                .addFormDataPart("X-Amz-Credential", requestBodyS3.getCredential())
                .addFormDataPart("key", requestBodyS3.getKey())
                .addFormDataPart("Policy", requestBodyS3.getPolicy())
                .addFormDataPart("Content-Type", requestBodyS3.getContentType())
                .addFormDataPart("bucket", requestBodyS3.getBucket())
                .addFormDataPart("acl", requestBodyS3.getAcl())
                .addFormDataPart("file", "logo-square.png", create(MEDIA_TYPE_JPG, inputStream))
                .build();

        Request request = new Request.Builder()
                .url(BASE_URL)
                .post(requestBody)
                .build();

        Call call = client.newCall(request);
        // enqueue returns at once, and OkHttp runs these callbacks on its own worker thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG, "onFailure: failed S3");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i(TAG, "onResponse status: " + response.isSuccessful());
                // string() reads the whole body into memory and closes it, which releases the
                // connection.
                Log.i(TAG, "onResponse body: " + response.body().string());
            }
        });
    }

    /**
     * Encodes at JPEG quality 100, the top of the 0-100 range, so the output size grows with the
     * bitmap's pixel count.
     */
    private byte[] getByteArrayFromBitmap(Bitmap photo) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Builds the same form as upload but from a Bitmap, encoding it to JPEG first; both batch
     * paths use it.
     */
    private Request getRequest(HttpRequestBodyS3 photoInfo, Bitmap photo) {
        byte[] buff = getByteArrayFromBitmap(photo);

        final MediaType MEDIA_TYPE_JPG = MediaType.parse("image/jpg");

        InputStream inputStream = new ByteArrayInputStream(buff);

        // If content type equals to "image/" then put "image/jpg"
        String contentType = (photoInfo.getContentType() != null && photoInfo.getContentType().equals("image/")) ? "image/jpg" : photoInfo.getContentType();

        // Apart from the "image/" case, a Content-Type such as image/png, or null, goes into the
        // form unchanged.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("X-Amz-Algorithm", photoInfo.getAlgorithm())
                .addFormDataPart("X-Amz-Signature", photoInfo.getSignature())
                .addFormDataPart("X-Amz-Date", photoInfo.getDate())
                .addFormDataPart("X-Amz-Credential", photoInfo.getCredential())
                .addFormDataPart("key", photoInfo.getKey())
                .addFormDataPart("Policy", photoInfo.getPolicy())
                .addFormDataPart("Content-Type", contentType)
                .addFormDataPart("bucket", photoInfo.getBucket())
                .addFormDataPart("acl", photoInfo.getAcl())
                .addFormDataPart("file", "logo-square.png", create(MEDIA_TYPE_JPG, inputStream))
                .build();

        return new Request.Builder()
                .url(BASE_URL)
                .post(requestBody)
                .build();
    }

    /**
     * Counts the non-null bitmaps first and only then enqueues, so the counter holds the full
     * batch size before any callback can decrement it. For example, with front and face present
     * and back null the count is 2, and the message is posted after the second callback. An info
     * whose bitmap is null is never read.
     */
    public void UPLOAD_PROFILE_PHOTOS(HttpRequestBodyS3 driversLicenseFrontInfo,
                                      Bitmap driversLicenseFrontPhoto,
                                      HttpRequestBodyS3 driversLicenseBackInfo,
                                      Bitmap driversLicenseBackPhoto,
                                      HttpRequestBodyS3 faceInfo,
                                      Bitmap facePhoto) {

        Log.d(TAG, "UPLOAD_PROFILE_PHOTOS() called with: driversLicenseFrontInfo = [" + driversLicenseFrontInfo + "], driversLicenseFrontPhoto = [" + driversLicenseFrontPhoto + "], driversLicenseBackInfo = [" + driversLicenseBackInfo + "], driversLicenseBackPhoto = [" + driversLicenseBackPhoto + "], faceInfo = [" + faceInfo + "], facePhoto = [" + facePhoto + "]");

        profileUploadedPhotosNumber = 0;
        profileUploadedPhotosNumber += (driversLicenseFrontPhoto != null) ? 1 : 0;
        profileUploadedPhotosNumber += (driversLicenseBackPhoto != null) ? 1 : 0;
        profileUploadedPhotosNumber += (facePhoto != null) ? 1 : 0;

        Log.i(TAG, "UPLOAD_PROFILE_PHOTOS: " + profileUploadedPhotosNumber);

        if (profileUploadedPhotosNumber != 0) {
            // One client is shared by every call in this batch.
            OkHttpClient client = new OkHttpClient();

            if (driversLicenseFrontPhoto != null) {
                uploadProfilePhoto(client, driversLicenseFrontInfo, driversLicenseFrontPhoto);
            }

            if (driversLicenseBackPhoto != null) {
                uploadProfilePhoto(client, driversLicenseBackInfo, driversLicenseBackPhoto);
            }

            if (facePhoto != null) {
                uploadProfilePhoto(client, faceInfo, facePhoto);
            }
        } else {
            // If nothing is uploaded - send message at once
            EventBus.getDefault().post(new ProfilePhotoUploadMessage());
        }


    }

    /**
     * Each call decrements the batch counter exactly once, from whichever callback runs, so a
     * failed upload still lets the batch finish.
     */
    private void uploadProfilePhoto(OkHttpClient client, HttpRequestBodyS3 photoInfo, Bitmap photo) {
        Request request = getRequest(photoInfo, photo);

        Log.i(TAG, "uploadProfilePhoto: " + photoInfo.getKey());

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG, "onFailure: failed S3");

                // Check if all photos are uploaded and if so - send message
                profileUploadFinished();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i(TAG, "onResponse status: " + response.isSuccessful());
                Log.i(TAG, "onResponse body: " + response.body().string());

                // Check if all photos are uploaded and if so - send message
                profileUploadFinished();
            }
        });


    }

    /**
     * Synchronized because callbacks of one batch can run on different OkHttp threads at once.
     * Without the lock two decrements could interleave, the count could skip zero, and no message
     * would be posted.
     */
    private synchronized void profileUploadFinished() {
        // If all uploads have finished (successfully or not) - notify
        profileUploadedPhotosNumber--;

        // Posting only at exactly zero yields one message per batch.
        if (profileUploadedPhotosNumber == 0) {
            EventBus.getDefault().post(new ProfilePhotoUploadMessage());
        }
    }

    /**
     * Pairs by index, bitmap i with info i, and any extra infos are ignored. For example, 3
     * bitmaps and 4 infos upload 3 photos. With 3 bitmaps and 2 infos, a null list or an empty
     * list, nothing is uploaded and the message is posted at once.
     */
    public void UPLOAD_DAMAGE_REPORT_PHOTOS(ArrayList<HttpRequestBodyS3> photosInfo, ArrayList<Bitmap> photosBitmap) {

        if (photosBitmap != null && photosBitmap.size() != 0 && photosBitmap.size() <= photosInfo.size()) {

            OkHttpClient client = new OkHttpClient();

            // Set before the loop so the count is complete before the first callback can run.
            damageReportUploadedPhotosNumber = photosBitmap.size();
            for (int i = 0; i < photosBitmap.size(); i++) {
                uploadDamageReportPhoto(client, photosInfo.get(i), photosBitmap.get(i));
            }
        } else {
            // If nothing is uploaded - send message at once
            EventBus.getDefault().post(new MyCarActionDamagesUploadPhotosMessage());
        }
    }

    /**
     * Mirrors uploadProfilePhoto but counts down the damage-report batch; its log line reuses the
     * profile method's text.
     */
    private void uploadDamageReportPhoto(OkHttpClient client, HttpRequestBodyS3 photoInfo, Bitmap photo) {
        Request request = getRequest(photoInfo, photo);

        Log.i(TAG, "uploadProfilePhoto: " + photoInfo.getKey());

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i(TAG, "onFailure: failed S3");

                // Check if all photos are uploaded and if so - send message
                damageReportUploadFinished();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.i(TAG, "onResponse status: " + response.isSuccessful());
                Log.i(TAG, "onResponse body: " + response.body().string());

                // Check if all photos are uploaded and if so - send message
                damageReportUploadFinished();
            }
        });


    }

    /**
     * Uses the same object lock as profileUploadFinished, so profile and damage-report completions
     * also wait on each other.
     */
    private synchronized void damageReportUploadFinished() {
        // If all uploads have finished (successfully or not) - notify
        damageReportUploadedPhotosNumber--;

        if (damageReportUploadedPhotosNumber == 0) {
            EventBus.getDefault().post(new MyCarActionDamagesUploadPhotosMessage());
        }
    }

    /**
     * Wraps an InputStream as a request body whose contentLength reports the bytes still available
     * and whose writeTo drains the stream into the sink.
     */
    public static RequestBody create(final MediaType mediaType, final InputStream inputStream) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                try {
                    // For the ByteArrayInputStream callers pass, available() is the unread byte
                    // count, for example 5000 for a fresh 5000-byte buffer and 0 once written; an
                    // IOException also yields 0.
                    return inputStream.available();
                } catch (IOException e) {
                    return 0;
                }
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // After one write the stream is at its end, so a second writeTo would send no
                // bytes. The source is closed in finally even if writeAll throws.
                Source source = null;
                try {
                    source = Okio.source(inputStream);
                    sink.writeAll(source);
                } finally {
                    Util.closeQuietly(source);
                }
            }
        };
    }
}
