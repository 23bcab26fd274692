// Stand-in for the auto image slider library's view: shows the adapter's pages one at a time, from the first
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SliderView extends FrameLayout {

    SliderViewAdapter adapter;

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSliderAdapter(SliderViewAdapter adapter) {
        this.adapter = adapter;
        setCurrentPagePosition(0);
    }

    @SuppressWarnings("unchecked")
    public void setCurrentPagePosition(int position) {
        removeAllViews();
        if (position < adapter.getCount()) {
            SliderViewAdapter.ViewHolder holder = adapter.onCreateViewHolder(this);
            adapter.onBindViewHolder(holder, position);
            addView(holder.itemView);
        }
    }
}
