/*
 * Draws each map cluster item with a vector icon chosen by how many cars it holds, while whole
 * clusters keep the library's default look. getIconForMarker is static and takes the active flag,
 * so it can be called without a renderer instance to get the large variant for an item.
 */
package com.tallemex.instacar.pojos;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.tallemex.instacar.R;
import com.tallemex.instacar.utils.ViewUtils;

public class ClusterItemCustomRenderer extends DefaultClusterRenderer<ClusterItemCustom> {
    private Context context;

    public ClusterItemCustomRenderer(Context context, GoogleMap map, ClusterManager<ClusterItemCustom> clusterManager) {
        super(context, map, clusterManager);
        this.context = context;
    }

    @Override
    protected void onBeforeClusterItemRendered(ClusterItemCustom clusterItem, MarkerOptions markerOptions) {
        // Always requests the small, inactive icon, and writes a log line under the tag maps for
        // every single item rendered.
        markerOptions.icon(getIconForMarker(getContext(), clusterItem, false));
        Log.i("maps", "onBeforeClusterItemRendered: cluster");
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<ClusterItemCustom> cluster, MarkerOptions markerOptions) {
        super.onBeforeClusterRendered(cluster, markerOptions);
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Picks the icon by car count: exactly 1 car gives the one variant, and any other count,
     * including 0 or 3, gives the multiple variant. activeMarker switches small to big, so 3 cars
     * with activeMarker true yields icc_place_multiple_big.
     */
    public static BitmapDescriptor getIconForMarker(Context context, ClusterItemCustom clusterItemCustom, boolean activeMarker) {
        int marker;
        if(clusterItemCustom.getCars().size() == 1) {
            marker = activeMarker ? R.drawable.icc_place_one_big : R.drawable.icc_place_one_small;
        } else {
            marker = activeMarker ? R.drawable.icc_place_multiple_big : R.drawable.icc_place_multiple_small;
        }

        return BitmapDescriptorFactory.fromBitmap(ViewUtils.getBitmapFromVectorDrawable(context, marker));
    }
}
