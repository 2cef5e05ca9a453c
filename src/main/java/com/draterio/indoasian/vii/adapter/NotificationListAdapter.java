/*
 * Binds a list of Package entries to a RecyclerView, with one row per entry showing its message
 * and date. onCreateViewHolder inflates a row, and the holder looks up its two text views once.
 * onBindViewHolder then fills them in for each position. The list is stored by reference, so
 * caller changes appear only after the adapter is notified.
 */
package com.draterio.indoasian.vii.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.model.Package;

import java.util.List;

public class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.MyViewHolder> {

    private List<Package> lNotificationList;
    private Context context;

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tvNotifyMessage.setText(lNotificationList.get(position).getMessage());
        holder.tvDate.setText(lNotificationList.get(position).getDate());
        lNotificationList.size();
    }

    @Override
    public int getItemCount() {
        return lNotificationList.size();
    }

    /**
     * An inner class, so each holder keeps a reference to its adapter. The genre field is never
     * assigned.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView genre;
        public TextView tvNotifyMessage, tvDate;

        public MyViewHolder(View view) {
            super(view);
            tvNotifyMessage = (TextView) view.findViewById(R.id.tvNotifyMessage);
            tvDate = (TextView) view.findViewById(R.id.tvDate);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with false applies the RecyclerView's layout parameters without
        // attaching the row, because the RecyclerView adds rows itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_notification_list, parent, false);

        return new MyViewHolder(itemView);
    }

    public NotificationListAdapter(Context context, List<Package> lNotificationList) {
        this.context = context;
        this.lNotificationList = lNotificationList;
    }
}
