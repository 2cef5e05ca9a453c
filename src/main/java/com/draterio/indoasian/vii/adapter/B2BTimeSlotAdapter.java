/*
 * Lists B2B time slots from a list of Datum entries in list_item_time_slot rows. Each row shows
 * the slot's start and end time and its date, and is labelled for filling in B2B details. The
 * adapter must be created with an ActivityB2BTimeSlot as its context.
 */
package com.draterio.indoasian.vii.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.activities.ActivityB2BTimeSlot;
import com.draterio.indoasian.vii.model.Datum;

import java.util.ArrayList;
import java.util.List;

public class B2BTimeSlotAdapter extends BaseAdapter {
    /**
     * This empty list is always replaced by the constructor's argument.
     */
    private List<Datum>arrayList=new ArrayList<>();
    private ActivityB2BTimeSlot activity;
    public B2BTimeSlotAdapter(Context activity,List<Datum>arrayList) {
        // The cast throws ClassCastException for any other Context type.
        this.activity=(ActivityB2BTimeSlot)activity;
        this.arrayList=arrayList;
    }
    @Override
    public int getCount() {
        return arrayList.size();
    }
    @Override
    public Object getItem(int position) {
        return arrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new Holder is made on every call, but for a recycled view it is replaced by the one
        // stored as the tag.
        Holder holder = new Holder();
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_time_slot, null);
            holder.time = (TextView) convertView.findViewById(R.id.b2b_time);
            holder.company = (TextView) convertView.findViewById(R.id.b2b_company);
            holder.venue = (TextView) convertView.findViewById(R.id.b2b_editVenue);
            holder.date = (TextView) convertView.findViewById(R.id.b2b_editDate);
            holder.imageView = (ImageView) convertView.findViewById(R.id.b2b_comLogo);
            holder.available_status = (TextView) convertView.findViewById(R.id.available);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // A status of "2" and any other status get the same label, and both hide the company view.
        // A null status throws NullPointerException.
        if (arrayList.get(position).getTimeslot_status().equals("2")) {
            holder.available_status.setText("Fill B2B Details");
            holder.company.setVisibility(View.GONE);

        } else {
            holder.available_status.setText("Fill B2B Details");
            holder.company.setVisibility(View.GONE);

        }
        // The slot is shown as "start - end", for example "10:00 - 10:30".
        holder.time.setText(arrayList.get(position).getStart_time() + " - " + arrayList.get(position).getEnd_time());
        holder.date.setText(arrayList.get(position).getCurDate());
        return convertView;
    }

    private static class Holder {
        TextView available_status;
        TextView company;
        TextView time;
        TextView date;
        TextView venue;
        ImageView imageView;

    }
}
