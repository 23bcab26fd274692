/*
 * Feeds an auto image slider in one of two modes, chosen by whether selectedImage is null. The
 * four-argument constructor sets gallery mode: image URLs are sized to the screen width, and a tap
 * opens PinchZoom with the gallery JSON and the page position. The two-argument constructor leaves
 * selectedImage null, which gives banner mode, where each SliderItem image links to its own URL.
 * getCount and onBindViewHolder both branch on the same null check, so each mode reads only its
 * own list.
 */
package com.sytelor.app.charsoogh.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.smarteist.autoimageslider.SliderViewAdapter;
import com.sytelor.app.charsoogh.R;
import com.sytelor.app.charsoogh.activity.PinchZoom;
import com.sytelor.app.charsoogh.model.SliderItem;
import com.sytelor.app.charsoogh.utils.AppPreferences;

import java.util.List;

import org.json.JSONArray;

public class ImageSliderAdapter extends SliderViewAdapter<ImageSliderAdapter.SliderViewHolder> {

    private Context context;
    /**
     * Used only in gallery mode; null in banner mode.
     */
    List<String> imageUrls;

    /**
     * Passed whole to PinchZoom as JSON text, so it must be non-null in gallery mode.
     */
    JSONArray gallery;

    /**
     * Used only in banner mode; null in gallery mode.
     */
    List<SliderItem> sliderItems;

    /**
     * Mode switch: null means banners, non-null means gallery.
     */
    String selectedImage;

    public ImageSliderAdapter(Context context, List<SliderItem> sliderItems) {

        this.context = context;

        this.sliderItems = sliderItems;

    }

    public ImageSliderAdapter(Context context, List<String> imageUrls, JSONArray gallery, String selectedImage) {

        this.context = context;

        this.imageUrls = imageUrls;

        this.gallery = gallery;

        this.selectedImage = selectedImage;

    }

    @Override
    public int getCount() {

        // In gallery mode the count stays imageUrls.size() even when selectedImage is empty, so
        // every page then shows the placeholder.
        return selectedImage != null ? imageUrls.size() : sliderItems.size();

    }

    @Override
    public void onBindViewHolder(SliderViewHolder holder, final int position) {

        // A selected image means gallery mode; otherwise the items are linked banners
        if (selectedImage != null){

            // An empty selection returns before sizing and before the click listener is set.
            if (this.selectedImage.equalsIgnoreCase("")){

                Glide.with(context).load(new AppPreferences(context).getPlaceholderImage()).into(holder.imageView);

                return;
            }

            int width = context.getResources().getDisplayMetrics().widthPixels;

            // Height is half the screen width plus 100 pixels: on a 1080-pixel-wide screen that is
            // 540 + 100 = 640, so Glide decodes at 1080 by 640.
            int height = (int) (width / 2f) + 100;

            Glide.with(context).load(imageUrls.get(position)).apply(new RequestOptions().override(width, height)).into(holder.imageView);

            // The image box gets that same height so the view matches the decoded size.
            holder.imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent(context, PinchZoom.class);

                    i.putExtra("image", selectedImage);

                    i.putExtra("gallery", gallery.toString());

                    // The position is sent as a string extra, not an int.
                    i.putExtra("pos", position + "");

                    context.startActivity(i);

                }
            });

        }else{

            final SliderItem item = sliderItems.get(position);

            int width = context.getResources().getDisplayMetrics().widthPixels;

            // Banners are half as tall as they are wide: a width of 1080 gives a height of 540.
            int height = (int) (width / 2f);

            holder.imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));

            Glide.with(context).load(item.image).apply(new RequestOptions().override(width, height)).into(holder.imageView);

            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (item.link.length() > 7){

                        Intent intent = new Intent(Intent.ACTION_VIEW);

                        // Non-http links are handed to the app package
                        if (!item.link.startsWith("http"))
                            intent.setPackage("com.example.app.android");

                        intent.setData(Uri.parse(item.link));

                        context.startActivity(intent);

                    }

                }
            });

        }

    }

    @Override
    public SliderViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflated with a null parent, so any layout params on the layout's root are not applied.
        return new SliderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_slider_layout_item, null));
    }

    /**
     * Keeps the whole item view as rootView so that a click anywhere on the page is caught, not
     * just on the image.
     */
    class SliderViewHolder extends SliderViewAdapter.ViewHolder {

        View rootView;
        ImageView imageView;

        public SliderViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);

            this.rootView = itemView;
        }
    }
}
