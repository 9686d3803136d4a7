package com.tallemex.instacar.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;

import com.tallemex.instacar.R;
import com.tallemex.instacar.activities.base.NoInternetConnectionActivity;
import com.tallemex.instacar.managers.DamagesManager;
import com.tallemex.instacar.managers.MyCarV1_1Manager;
import com.tallemex.instacar.models.DamagesHistoryModel;
import com.tallemex.instacar.pojos.eventbus.mycaractions.MyCarActionDamagesGetMessage;
import com.tallemex.instacar.pojos.eventbus.mycaractions.MyCarActionDamagesPostMessage;
import com.tallemex.instacar.pojos.eventbus.mycaractions.MyCarActionDamagesUploadPhotosMessage;
import com.tallemex.instacar.rest.RestClient;
import com.tallemex.instacar.rest.aws_s3.S3RestClient;
import com.tallemex.instacar.views.DamagesHistoryLayout;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Damages of the reservation held by MyCarV1_1Manager: the photos already reported, and a new
 * report of camera photos (one per upload slot the server hands out) with a description. The
 * photos go to S3 first, then the report is posted with their keys.
 */
public class DamagesHistoryActivity extends NoInternetConnectionActivity<DamagesHistoryLayout, DamagesHistoryLayout.ViewListener, DamagesHistoryModel> {

    private static final int REQUEST_IMAGE_CAPTURE = 100;

    private DamagesHistoryLayout.ViewListener viewListener = new DamagesHistoryLayout.ViewListener() {
        @Override
        public void onAddNewPhotoClicked() {
            ArrayList<?> slots = DamagesManager.getInstance().getNewPhotosInfo();
            if (slots == null || DamagesManager.getInstance().getNewPhotos().size() >= slots.size()) {
                getLayout().showMaxPhotosSelected();
                return;
            }
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With no camera app to handle the intent, nothing happens.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
            }
        }

        @Override
        public void onNewPhotoClicked(int position) {
            // PhotosAdapter passes its adapter position: the "add" tile comes first.
            openPhotos(true, position - 1);
        }

        @Override
        public void onExistingPhotoClicked(int position) {
            openPhotos(false, position);
        }

        @Override
        public void onRemovePhotoClicked(int position) {
            DamagesManager.getInstance().getNewPhotos().remove(position);
            getModel().update(true);
        }

        @Override
        public void onReportClicked() {
            if (getLayout().getDescription().trim().isEmpty() && DamagesManager.getInstance().getNewPhotos().isEmpty()) {
                getLayout().showEmptyDamageReport();
                return;
            }
            getLayout().showProgressDialog();
            new S3RestClient(getMyActivity()).UPLOAD_DAMAGE_REPORT_PHOTOS(DamagesManager.getInstance().getNewPhotosInfo(), DamagesManager.getInstance().getNewPhotos());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initModel();
        initLayout();
        setContentView(getLayout());
        callBackend();
    }

    @Override
    public void initLayout() {
        super.initLayout();
        setLayout((DamagesHistoryLayout) View.inflate(getMyActivity(), R.layout.activity_damages_history, null), viewListener);
    }

    @Override
    public void initModel() {
        super.initModel();
        DamagesManager.getInstance().clear();
        DamagesManager.getInstance().setReservationId(MyCarV1_1Manager.getInstance().getReservation().getReservation().getId());
        setModel(new DamagesHistoryModel());
    }

    @Override
    public boolean loginRequired() {
        return true;
    }

    public void callBackend() {
        getLayout().showLoadingInfoDialog();
        new RestClient(getMyActivity()).MY_CAR_DAMAGES_GET_CALL(DamagesManager.getInstance().getReservationId());
    }

    private void openPhotos(boolean newPhotos, int index) {
        Intent intent = new Intent(getMyActivity(), DamagesImagesActivity.class);
        intent.putExtra(DamagesImagesActivity.KEY_DISPLAY_NEW_PHOTOS, newPhotos);
        intent.putExtra(DamagesImagesActivity.KEY_PHOTO_INDEX, index);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The camera app returns the photo as the "data" extra.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            DamagesManager.getInstance().getNewPhotos().add((Bitmap) data.getExtras().get("data"));
            getModel().update(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Subscribe
    public void onDamagesReceived(MyCarActionDamagesGetMessage message) {
        getLayout().dismissProgressDialog();
        if (message.isSuccess()) {
            DamagesManager.getInstance().setExistingPhotos(message.getExistingPhotos());
            DamagesManager.getInstance().setNewPhotosInfo(message.getNewPhotosInfo());
            getModel().update(true);
        }
    }

    // S3RestClient posts this from an OkHttp thread once every upload has ended.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhotosUploaded(MyCarActionDamagesUploadPhotosMessage message) {
        ArrayList<String> photos = new ArrayList<>();
        for (int i = 0; i < DamagesManager.getInstance().getNewPhotos().size(); i++) {
            photos.add(DamagesManager.getInstance().getNewPhotosInfo().get(i).getKey());
        }
        new RestClient(getMyActivity()).MY_CAR_DAMAGES_POST_CALL(DamagesManager.getInstance().getReservationId(), getLayout().getDescription(), photos);
    }

    @Subscribe
    public void onDamagesPosted(MyCarActionDamagesPostMessage message) {
        getLayout().dismissProgressDialog();
        if (message.isSuccess()) {
            finish();
        }
    }
}
