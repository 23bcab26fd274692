// The ad page of the ad with id "postId": its title, its gallery, and a button to report it
package com.sytelor.app.charsoogh.activity;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.smarteist.autoimageslider.SliderView;
import com.sytelor.app.charsoogh.R;
import com.sytelor.app.charsoogh.adapter.ImageSliderAdapter;
import com.sytelor.app.charsoogh.adapter.ReportAdapter;
import com.sytelor.app.charsoogh.utils.Api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class ActivitySingleAdvertise extends Activity {

    /**
     * Set from the intent in onCreate and read again by sendReport, so sendReport relies on
     * onCreate having run first.
     */
    String postId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_advertise);
        postId = getIntent().getStringExtra("postId");
        // Each tap builds a new dialog whose only content is a list of the report_reasons strings;
        // ReportAdapter receives that dialog and this activity along with the reasons.
        findViewById(R.id.report_btn).setOnClickListener(v -> {
            Dialog dialog = new Dialog(this);
            RecyclerView list = new RecyclerView(this);
            list.setLayoutManager(new LinearLayoutManager(this));
            list.setAdapter(new ReportAdapter(dialog, this, Arrays.asList(getResources().getStringArray(R.array.report_reasons))));
            dialog.setContentView(list);
            dialog.show();
        });
        // Runs on the main thread once the answer arrives; a missing title or gallery throws here,
        // which Api turns into its failure toast, and the slider then gets no adapter.
        Api.get(this, "ad?id=" + Uri.encode(postId), result -> {
            ((TextView) findViewById(R.id.title_tv)).setText(result.getString("title"));
            JSONArray gallery = result.getJSONArray("gallery");
            // The adapter gets both the URL list and the raw array; optString gives "" when the ad
            // has no image, as with ad 2 in the tests, which then shows the placeholder.
            List<String> urls = new ArrayList<>();
            for (int i = 0; i < gallery.length(); i++)
                urls.add(gallery.getString(i));
            ((SliderView) findViewById(R.id.slider)).setSliderAdapter(new ImageSliderAdapter(this, urls, gallery, result.optString("image")));
        });
    }

    public void sendReport(String reason) {
        // Uri.encode keeps an id or reason holding &, = or spaces as one query value, e.g. "Wrong
        // category" becomes "Wrong%20category"; the toast shows only when the answer parses as
        // JSON.
        Api.get(this, "report?id=" + Uri.encode(postId) + "&reason=" + Uri.encode(reason),
                result -> Toast.makeText(this, R.string.report_sent, Toast.LENGTH_LONG).show());
    }
}
