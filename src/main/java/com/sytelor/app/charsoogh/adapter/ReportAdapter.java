/*
 * Lists report reasons as tappable rows inside a dialog; a tap closes the dialog and passes the
 * chosen text to ActivitySingleAdvertise.sendReport. The context must be that activity, because
 * the click handler casts it and any other context fails there with a ClassCastException.
 */
package com.sytelor.app.charsoogh.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sytelor.app.charsoogh.R;
import com.sytelor.app.charsoogh.activity.ActivitySingleAdvertise;

import java.util.List;

public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ReportViewHolder> {

    List<String> items;

    Context context;

    /**
     * Dialog that hosts this list; it is dismissed before the report is sent.
     */
    Dialog dialog;

    public ReportAdapter(Dialog dialog, Context context, List<String> items) {

        this.context = context;

        this.dialog = dialog;

        this.items = items;

    }

    @Override
    public int getItemCount() {

        return items.size();

    }

    @Override
    public void onBindViewHolder(ReportViewHolder holder, final int position) {

        // The row shows the reason string itself, and sendReport receives that same string.
        holder.titleView.setText(items.get(position));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dismissing first means the dialog is already closed even if sendReport throws.
                dialog.dismiss();

                ((ActivitySingleAdvertise)context).sendReport(items.get(position));

            }
        });

    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ReportViewHolder(LayoutInflater.from(context).inflate(R.layout.single_report_item, parent, false));

    }

    public class ReportViewHolder extends RecyclerView.ViewHolder {

        TextView titleView;

        public ReportViewHolder(View itemView) {

            super(itemView);

            titleView = itemView.findViewById(R.id.title_tv);
        }
    }
}
