// Home screen: the top navigation, banners and ads of the chosen city, and of the category of the
// chr_cat:// link that opened it; the settings that come with them are stored in AppPreferences
package com.sytelor.app.charsoogh.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.smarteist.autoimageslider.SliderView;
import com.sytelor.app.charsoogh.R;
import com.sytelor.app.charsoogh.adapter.AdvertiseAdapter;
import com.sytelor.app.charsoogh.adapter.ImageSliderAdapter;
import com.sytelor.app.charsoogh.adapter.TopNavAdapter;
import com.sytelor.app.charsoogh.model.AdItem;
import com.sytelor.app.charsoogh.model.SliderItem;
import com.sytelor.app.charsoogh.utils.Api;
import com.sytelor.app.charsoogh.utils.AppPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        load();
    }

    /**
     * Called from onCreate and again after each pick in showSelectDialog; every call reads the
     * stored city anew, asks for the home data again and replaces all three adapters with new
     * ones.
     */
    void load() {
        AppPreferences p = new AppPreferences(this);
        String path = "home?city=" + Uri.encode(p.getCityName());
        if (getIntent().getData() != null)
            path += "&category=" + Uri.encode(getIntent().getDataString());
        Api.get(this, path, result -> {
            // Settings are stored before the adapters below are built, so code that reads
            // AppPreferences while binding sees this answer's values; each value is kept as its
            // toString text, so an array such as cities is stored as JSON array text.
            JSONObject settings = result.getJSONObject("settings");
            for (Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
                String key = keys.next();
                p.set(key, settings.get(key).toString());
            }
            List<String[]> nav = new ArrayList<>();
            // Of each inner array only the first two strings are kept, in order; an entry shorter
            // than two throws, and the whole answer then ends in Api's failure toast with no
            // adapter set.
            JSONArray a = result.getJSONArray("nav");
            for (int i = 0; i < a.length(); i++)
                nav.add(new String[]{a.getJSONArray(i).getString(0), a.getJSONArray(i).getString(1)});
            List<SliderItem> banners = new ArrayList<>();
            a = result.getJSONArray("banners");
            for (int i = 0; i < a.length(); i++)
                banners.add(new SliderItem(a.getJSONObject(i)));
            List<AdItem> ads = new ArrayList<>();
            a = result.getJSONArray("ads");
            for (int i = 0; i < a.length(); i++)
                ads.add(new AdItem(a.getJSONObject(i)));
            ((RecyclerView) findViewById(R.id.nav_rv)).setAdapter(new TopNavAdapter(this, nav));
            ((SliderView) findViewById(R.id.slider)).setSliderAdapter(new ImageSliderAdapter(this, banners));
            ((RecyclerView) findViewById(R.id.ads_rv)).setAdapter(new AdvertiseAdapter(this, ads));
        });
    }

    // Lists the items; the one picked is stored under key, and the home data is loaded again
    public void showSelectDialog(JSONArray items, boolean cancelable, String key) {
        String[] names = new String[items.length()];
        for (int i = 0; i < names.length; i++)
            names[i] = items.optString(i);
        // which is the index of the tapped name, so names[which] is the text shown; with
        // cancelable false, the back key or a touch outside does not close the dialog, so a choice
        // is needed.
        new AlertDialog.Builder(this).setCancelable(cancelable).setItems(names, (dialog, which) -> {
            new AppPreferences(this).set(key, names[which]);
            load();
        }).show();
    }
}
