/*
 * Feeds a ListView with agenda rows built from a list of CommonModel entries, one list_item_agenda
 * layout per entry. getView inflates a row only when no recycled view is offered and keeps its
 * child views in a Holder stored as the view tag. It then fills the time range, title, place and
 * badge text from the entry at that position, and shows the right arrow only for entries of type
 * "S".
 */
package com.draterio.indoasian.vii.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.model.CommonModel;
import com.draterio.indoasian.vii.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AgendaAdapter extends BaseAdapter {
    private Activity activity;
    private List<CommonModel> agenda_models;
    private int count;
    private ImageLoader imageLoader;
    private int[] color_array;

    /**
     * The list is kept by reference, so later changes to the caller's list show up here once the
     * adapter is notified. color_array is read once, and only its length is used.
     */
    public AgendaAdapter(Activity activity, ArrayList<CommonModel> models) {
        this.activity = activity;
        agenda_models = models;
        imageLoader = new ImageLoader(this.activity);
        color_array = activity.getResources().getIntArray(R.array.agenda_color);
    }


    @Override
    public int getCount() {
        return agenda_models.size();
    }

    @Override
    public Object getItem(int position) {
        return agenda_models.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // A recycled row already carries its Holder as its tag, so view lookups run once per
        // inflated row. The place and arrow visibility set here are only starting values, since
        // every bind sets the arrow again.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_agenda, null);
            holder.place = (TextView) convertView.findViewById(R.id.agenda_place);
            holder.place.setVisibility(View.VISIBLE);
            holder.title = (TextView) convertView.findViewById(R.id.agenda_title);
            holder.time = (TextView) convertView.findViewById(R.id.agenda_time);
            holder.arrow = (TextView) convertView.findViewById(R.id.agenda_right_arrow);
            holder.arrow.setVisibility(View.GONE);
            holder.letter = (TextView) convertView.findViewById(R.id.agenda_letter);
            holder.rlProgramGuideBorder = (RelativeLayout) convertView.findViewById(R.id.rlProgramGuide);
            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();

        }
        // Joining the two Html.fromHtml results with a String turns them into plain text, so any
        // styling from markup is dropped; the result reads as "from-to".
        holder.time.setText(Html.fromHtml(agenda_models.get(position).getA_fromTime()) + "-" + Html.fromHtml(agenda_models.get(position).getA_toTime()));
        // The title view is filled from getEvent_time, while the badge below uses getAgenda_title.
        holder.title.setText(Html.fromHtml(agenda_models.get(position).getEvent_time()));
        holder.place.setText(Html.fromHtml(agenda_models.get(position).getA_Place()));
        // The badge is the title's first five characters, or the whole title when it is shorter.
        holder.letter.setText(agenda_models.get(position).getAgenda_title().substring(0, Math.min(5, agenda_models.get(position).getAgenda_title().length())));
        // This is the position modulo the number of configured colours; with four colours,
        // position 5 gives 1. An empty colour array makes this throw ArithmeticException.
        count = position % color_array.length;
        // Only a default case exists, so every value of count runs the same branch.
        switch (count) {
            default:
                // Both branches are needed because rows are recycled: a row that showed the arrow
                // for an "S" entry must hide it again for any other type. A null type throws
                // NullPointerException here.
                if (agenda_models.get(position).getA_type().contentEquals("S")) {
                    if (holder.arrow.getVisibility() != View.VISIBLE) {
                        holder.arrow.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (holder.arrow.getVisibility() != View.GONE) {
                        holder.arrow.setVisibility(View.GONE);
                    }
                }
                break;
        }
        return convertView;
    }

    private static class Holder {
        TextView agenda_date;
        RelativeLayout agenda_item_image;
        TextView time;
        TextView title, arrow;
        TextView place, letter;
        RelativeLayout rlProgramGuideBorder;
        ImageView imageView;
    }
}
