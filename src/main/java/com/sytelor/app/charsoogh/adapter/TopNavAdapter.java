/*
 * Shows navigation cards built from title and link pairs. resolveTitle shortens category titles
 * according to the name mode stored in preferences and labels the city item with the current city.
 * A tap either opens MainActivity's city selector or sends an ACTION_VIEW intent for the link. The
 * context must be MainActivity for the city item to work.
 */
package com.sytelor.app.charsoogh.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.sytelor.app.charsoogh.R;
import com.sytelor.app.charsoogh.activity.MainActivity;
import com.sytelor.app.charsoogh.utils.AppPreferences;

import java.util.List;

import org.json.JSONArray;

public class TopNavAdapter extends RecyclerView.Adapter<TopNavAdapter.TopNavViewHolder>{

    /**
     * Each entry is a two-element array: index 0 holds the title and index 1 the link, and both
     * must be non-null.
     */
    List<String[]> items;

    Context context;

    public TopNavAdapter(Context context, List<String[]> items) {

        this.context = context;

        this.items = items;

    }

    @Override
    public int getItemCount() {

        return items.size();

    }

    // Formats category titles by the name mode from preferences; the city item shows the selected city
    public String resolveTitle(String title, String link){

        // Preferences are read again on every call, so a change of mode or city shows on the next
        // bind.
        AppPreferences p = new AppPreferences(context);

        if (link.startsWith("chr_cat://")){

            if (p.getCategoryNameMode().equalsIgnoreCase("full_name")){

                return title;

            }else if (p.getCategoryNameMode().equalsIgnoreCase("single_name")){

                // Titles are hyphen-joined paths; single_name keeps only the last segment, so
                // "A-B-C" becomes "C", and a title without a hyphen stays whole.
                String[] split = title.split("-");

                return split[split.length - 1];

            }else if (p.getCategoryNameMode().equalsIgnoreCase("top_parent")){

                String[] split = title.split("-");

                String pName;

                // top_parent keeps the first and last segments: "A-B-C" gives "A-C", "A-B" stays
                // "A-B", and "A" is returned unchanged.
                if (split.length > 1){
                    pName = split[0];
                    pName += "-" + split[split.length -1];
                }else{
                    pName = title;
                }

                return pName;
            }

        }else{

            if (link.equalsIgnoreCase("select_city_app")) {

                String cityName = p.getSelectCityLabel();
                // The result is the label and the city joined by " : ".
                cityName += " : " + p.getCityName();

                return cityName;

            }
        }

        // Category links with an unknown name mode, and every link that is neither a category nor
        // the city item, fall through to the raw title.
        return title;

    }

    @Override
    public void onBindViewHolder(TopNavViewHolder holder, int position) {

        final String[] item = items.get(position);

        // The title is worked out again on every bind rather than cached, so preference changes
        // show when rows rebind.
        holder.titleView.setText(resolveTitle(item[0], item[1]));

        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Every failure during the tap, such as bad city JSON, a context that is not
                // MainActivity, or no activity able to handle the link, is caught and ignored, so
                // the tap then does nothing.
                try {

                    if (item[1].equalsIgnoreCase("select_city_app")){

                        // The stored cities string is parsed as a JSON array and handed to
                        // MainActivity's selection dialog under the "select_city" key.
                        String cities = new AppPreferences(context).getCities();

                        ((MainActivity)context).showSelectDialog(new JSONArray(cities), true, "select_city");

                    }else{

                        Intent intent = new Intent(Intent.ACTION_VIEW);

                        // Non-http links are handed to the app package
                        if (!item[1].startsWith("http"))
                            intent.setPackage("com.example.app.android");

                        intent.setData(Uri.parse(item[1]));

                        context.startActivity(intent);
                    }

                }catch (Exception e){}

            }
        });

    }

    @Override
    public TopNavViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new TopNavViewHolder(LayoutInflater.from(context).inflate(R.layout.top_nav_item, parent, false));

    }

    public class TopNavViewHolder extends RecyclerView.ViewHolder{

        CardView card;
        TextView titleView;

        public TopNavViewHolder(View itemView) {
            super(itemView);

            // Only the card carries the click listener, so taps on the row outside card_item are
            // not handled.
            card = itemView.findViewById(R.id.card_item);

            titleView = itemView.findViewById(R.id.title_tv);

        }

    }

}
