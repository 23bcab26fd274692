/*
 * Binds a list of AdItem records into RecyclerView rows, each showing a title and a Glide-loaded
 * thumbnail, and opens ActivitySingleAdvertise for the tapped ad. The adapter keeps the caller's
 * list reference, so after that list changes its owner has to notify the adapter before the row
 * count matches.
 */
package com.sytelor.app.charsoogh.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.sytelor.app.charsoogh.R;
import com.sytelor.app.charsoogh.activity.ActivitySingleAdvertise;
import com.sytelor.app.charsoogh.model.AdItem;
import com.sytelor.app.charsoogh.utils.AppPreferences;

import java.util.List;

public class AdvertiseAdapter extends RecyclerView.Adapter<AdvertiseAdapter.AdvertiseViewHolder>{

    /**
     * Backing list whose size is the row count; each row reads its entry by position at bind time.
     */
    List<AdItem> advertises;

    /**
     * Used to inflate rows, start Glide requests, read preferences and start the detail activity.
     */
    Context context;

    public AdvertiseAdapter(Context context, List<AdItem> advertises) {

        this.context = context;

        this.advertises = advertises;

    }

    @Override
    public int getItemCount() {

        return advertises.size();

    }

    @Override
    public void onBindViewHolder(AdvertiseViewHolder holder, int position) {

        final AdItem item = advertises.get(position);

        holder.titleView.setText(item.title);

        // Ads without an image show the placeholder image from preferences
        RequestBuilder<Drawable> load;
        // item.image must be non-null, because its length is read directly.
        if (item.image.length() > 0){
            load = Glide.with(context).load(item.image);
        }else{
            load = Glide.with(context).load(new AppPreferences(context).getPlaceholderImage());
        }

        // override(200) has Glide decode at 200 by 200 pixels instead of full size, which keeps
        // the memory used per row small.
        load.apply(new RequestOptions().override(200))

                .into(holder.imageView);

        // The listener captures this row's item, so a recycled holder gets a new listener on every
        // bind and a tap always opens the ad that is currently shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, ActivitySingleAdvertise.class);

                // The ad id travels under the "postId" key.
                i.putExtra("postId", item.id);

                context.startActivity(i);

            }
        });

    }

    @Override
    public AdvertiseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflating with the parent but attachToRoot false keeps the row's layout params from
        // relative_item and leaves attaching the row to RecyclerView.
        return new AdvertiseViewHolder(LayoutInflater.from(context).inflate(R.layout.relative_item, parent, false));

    }

    /**
     * Looks up the title and image views once per inflated row so that binding does not search for
     * them again.
     */
    public class AdvertiseViewHolder extends RecyclerView.ViewHolder{

        TextView titleView;

        ImageView imageView;

        public AdvertiseViewHolder(View itemView) {

            super(itemView);

            titleView = itemView.findViewById(R.id.title_tv);

            imageView = itemView.findViewById(R.id.image_iv);

        }

    }
}
