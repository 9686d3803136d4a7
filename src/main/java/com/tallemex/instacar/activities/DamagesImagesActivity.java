/*
 * A full-screen, swipeable viewer for damage photos. Two intent extras choose the source:
 * in-memory bitmaps of newly taken photos, or stored photos that carry a URL and an optional
 * caption. Both lists come from the DamagesManager singleton, and the pager then opens on the
 * requested index. The nested adapter receives one of the two lists from its constructor, and
 * whichever field is non-null decides the page count, where each image comes from and whether a
 * caption can appear.
 */
package com.tallemex.instacar.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallemex.instacar.R;
import com.tallemex.instacar.managers.DamagesManager;
import com.tallemex.instacar.pojos.DamageHistoryPhoto;
import com.tallemex.instacar.views.custom.HackyViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class DamagesImagesActivity extends AppCompatActivity {

    /**
     * Index of the page shown first; 0 when the extra is absent.
     */
    public static final String KEY_PHOTO_INDEX = "KEY_PHOTO_INDEX";
    /**
     * True selects the new bitmaps; absent or false selects the existing photos.
     */
    public static final String KEY_DISPLAY_NEW_PHOTOS = "KEY_DISPLAY_NEW_PHOTOS";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras no layout is inflated, so the activity opens as an empty window.
        if (getIntent().getExtras() != null) {
            boolean displayNewPhotos = getIntent().getExtras().getBoolean(KEY_DISPLAY_NEW_PHOTOS, false);
            int photoIndex = getIntent().getExtras().getInt(KEY_PHOTO_INDEX, 0);
            setContentView(R.layout.activity_damages_images);

            ViewPager viewPager = (HackyViewPager) findViewById(R.id.activity_damages_images_hackyviewpager);
            if (displayNewPhotos) {
                viewPager.setAdapter(new SamplePagerAdapter(DamagesManager.getInstance().getNewPhotos()));
            } else {
                viewPager.setAdapter(new SamplePagerAdapter(DamagesManager.getInstance().getExistingPhotos(), 0));
            }
            // Runs after the adapter is set so the index refers to real pages; ViewPager clamps an
            // index past the end to the last page.
            viewPager.setCurrentItem(photoIndex);
        }
    }

    static class SamplePagerAdapter extends PagerAdapter {

        /**
         * Set only by the two-argument constructor; null when showing new photos.
         */
        private ArrayList<DamageHistoryPhoto> existingPhotos;
        /**
         * Set only by the one-argument constructor; when non-null it takes precedence over
         * existingPhotos everywhere.
         */
        private ArrayList<Bitmap> newPhotos;

        // The unused int only tells this constructor apart from the Bitmap one after erasure
        SamplePagerAdapter(ArrayList<DamageHistoryPhoto> existingPhotos, int x) {
            this.existingPhotos = existingPhotos;
        }

        SamplePagerAdapter(ArrayList<Bitmap> newPhotos) {
            this.newPhotos = newPhotos;
        }

        @Override
        public int getCount() {
            // New photos win if present: with newPhotos of 2, the count is 2. With only
            // existingPhotos of 3, it is 3, and with neither it is 0.
            return newPhotos != null ? newPhotos.size() : existingPhotos != null ? existingPhotos.size() : 0;
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false so the view can be added once below and returned as
            // this page's key.
            View rootView = LayoutInflater.from(container.getContext()).inflate(R.layout.row_damage_image_big, container, false);

            PhotoView photoView = (PhotoView) rootView.findViewById(R.id.row_damage_image_big_image_photoview);
            RelativeLayout captionRelativeLayout = (RelativeLayout) rootView.findViewById(R.id.row_damage_image_big_caption_relativelayout);

            // Captions exist only for stored photos with a non-null, non-empty description; pages
            // of new bitmaps always hide the caption bar.
            if (existingPhotos!= null && existingPhotos.get(position).getDisplayedDescription() != null && !existingPhotos.get(position).getDisplayedDescription().equals(""))  {
                captionRelativeLayout.setVisibility(View.VISIBLE);
                TextView captionTextView = (TextView) rootView.findViewById(R.id.row_damage_image_big_caption_textview);
                captionTextView.setText(existingPhotos.get(position).getDisplayedDescription());
            } else {
                captionRelativeLayout.setVisibility(View.GONE);
            }

            // Bitmaps are shown directly, while stored photos are fetched from their URL by the
            // shared Universal Image Loader instance.
            if (newPhotos != null) {
                photoView.setImageBitmap(newPhotos.get(position));
            } else {
                ImageLoader.getInstance().displayImage(existingPhotos.get(position).getPhotoUrl(), photoView);
            }

            // Add the page view to the ViewPager and return it
            container.addView(rootView);

            return rootView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the root view returned by instantiateItem for this position.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key is the view itself, so identity comparison is enough.
            return view == object;
        }
    }
}
