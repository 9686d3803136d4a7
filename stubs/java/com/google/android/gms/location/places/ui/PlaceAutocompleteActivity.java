// Stand-in for Google Play services' place-search (autocomplete) screen; Google's Places service can't be had. Built
// in code: a query field (prefilled from the "initial_query" extra), a "Search" button, "Cancel", and the places of
// gms/places.json (stubs/data) whose name contains the query, those inside the bounds bias first, then the nearest to
// its centre. A tap on a place answers RESULT_OK with it; "Search" answers with the first listed place, or with a place
// at the typed "lat, lng"; when nothing matches it answers PlaceAutocomplete.RESULT_ERROR with a status. Cancel or back
// gives RESULT_CANCELED. Views carry tags for runs and tests: "query", "search", "cancel", and each place's name.
package com.google.android.gms.location.places.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PlaceAutocompleteActivity extends Activity {
    private static final Pattern LAT_LNG = Pattern.compile("\\s*(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)\\s*");

    private final List<Place> places = new ArrayList<>();
    private EditText query;
    private LinearLayout list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadPlaces();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(16 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        query = new EditText(this);
        query.setHint("Search");
        query.setSingleLine();
        query.setTag("query");
        root.addView(query);
        Button search = new Button(this);
        search.setText("Search");
        search.setTag("search");
        search.setOnClickListener(v -> search());
        root.addView(search);
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setTag("cancel");
        cancel.setOnClickListener(v -> finish()); // the result stays RESULT_CANCELED
        root.addView(cancel);
        list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        root.addView(scroll);
        query.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) {
            }

            public void onTextChanged(CharSequence s, int a, int b, int c) {
            }

            public void afterTextChanged(Editable s) {
                showMatches();
            }
        });
        String initial = getIntent().getStringExtra("initial_query");
        query.setText(initial == null ? "" : initial);
        showMatches();
        setContentView(root);
    }

    /** The known places, those inside the bounds bias first, then by distance to its centre. */
    private void loadPlaces() {
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("gms/places.json")) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; in != null && (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
            JSONArray array = new JSONArray(in == null ? "[]" : bytes.toString(StandardCharsets.UTF_8.name()));
            for (int i = 0; i < array.length(); i++) {
                JSONObject place = array.getJSONObject(i);
                places.add(new Place(place.getString("name"), new LatLng(place.getDouble("lat"), place.getDouble("lng"))));
            }
        } catch (Exception e) {
            throw new IllegalStateException("gms/places.json", e);
        }
        double[] corners = getIntent().getDoubleArrayExtra(PlaceAutocomplete.BIAS);
        if (corners != null) {
            LatLngBounds bias = new LatLngBounds(new LatLng(corners[0], corners[1]), new LatLng(corners[2], corners[3]));
            LatLng centre = bias.getCenter();
            places.sort(Comparator.comparing((Place p) -> !bias.contains(p.getLatLng()))
                    .thenComparingDouble(p -> Math.hypot(p.getLatLng().latitude - centre.latitude,
                            (p.getLatLng().longitude - centre.longitude) * Math.cos(Math.toRadians(centre.latitude)))));
        }
    }

    private List<Place> matches() {
        String q = query.getText().toString().trim().toLowerCase(Locale.ROOT);
        List<Place> found = new ArrayList<>();
        for (Place p : places) if (p.getName().toString().toLowerCase(Locale.ROOT).contains(q)) found.add(p);
        return found;
    }

    private void showMatches() {
        list.removeAllViews();
        for (final Place p : matches()) {
            Button row = new Button(this);
            row.setText(p.getName());
            row.setTag(p.getName().toString());
            row.setOnClickListener(v -> answer(p));
            list.addView(row);
        }
    }

    private void search() {
        String typed = query.getText().toString().trim();
        List<Place> found = typed.isEmpty() ? new ArrayList<>() : matches();
        Matcher m = LAT_LNG.matcher(typed);
        if (!found.isEmpty()) {
            answer(found.get(0));
        } else if (m.matches() && Math.abs(Double.parseDouble(m.group(1))) <= 90) {
            answer(new Place(typed, new LatLng(Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)))));
        } else {
            setResult(PlaceAutocomplete.RESULT_ERROR, new Intent()
                    .putExtra(PlaceAutocomplete.STATUS_CODE, Status.ERROR)
                    .putExtra(PlaceAutocomplete.STATUS_MESSAGE, "No place matches \"" + typed + "\""));
            finish();
        }
    }

    private void answer(Place p) {
        setResult(RESULT_OK, new Intent().putExtra(PlaceAutocomplete.NAME, p.getName().toString())
                .putExtra(PlaceAutocomplete.LAT, p.getLatLng().latitude)
                .putExtra(PlaceAutocomplete.LNG, p.getLatLng().longitude));
        finish();
    }
}
