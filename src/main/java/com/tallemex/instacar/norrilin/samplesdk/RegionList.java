/*
 * Shows a list of region buttons and lets the user pick one; selectedRegion turns the clicked
 * view's id into a region number, stores it as the card region on the DataContext singleton, and
 * closes the screen.
 */
package com.tallemex.instacar.norrilin.samplesdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.tallemex.instacar.R;
import com.tallemex.instacar.norrilin.samplesdk.model.NorrilinActivityModel;
import com.tallemex.instacar.norrilin.samplesdk.util.DataContext;

public class RegionList extends Activity {

    private NorrilinActivityModel norrilinActivityModel = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.norrilin_activity_regionlist);
        norrilinActivityModel = DataContext.getInstance().getNorrilinActivityModel();
    }

    /**
     * Takes the clicked View and branches on its id, so one method serves all of the region
     * buttons.
     */
    public void selectedRegion(View v) {
        int region;
        // The numbers do not follow the button order: for example, Asia stores 5 and Africa stores
        // 7. Any id not listed falls back to 0, the same value as USA.
        switch (v.getId()) {
            case R.id.USA:
                region = 0;
                break;
            case R.id.Canada:
                region = 1;
                break;
            case R.id.Europe:
                region = 3;
                break;
            case R.id.Africa:
                region = 7;
                break;
            case R.id.Asia:
                region = 5;
                break;
            case R.id.America:
                region = 2;
                break;
            case R.id.Australia:
                region = 4;
                break;
            default:
                region = 0;
                break;
        }
        // The choice is stored on the shared DataContext before finish(), so it is still available
        // after this activity closes.
        DataContext.getInstance().setCardRegion(region);
        finish();
    }

}
