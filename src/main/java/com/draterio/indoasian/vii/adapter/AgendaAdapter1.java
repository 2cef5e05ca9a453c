/*
 * Binds the same agenda entries and row layout as the ListView adapter, but for a RecyclerView.
 * onCreateViewHolder inflates a row, MyViewHolder looks up its views once, and onBindViewHolder
 * fills them for each position. The agenda title is split into a display title and a short code
 * taken from its last pair of parentheses. The code's background cycles through four drawables by
 * position.
 */
package com.draterio.indoasian.vii.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.model.CommonModel;
import com.draterio.indoasian.vii.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AgendaAdapter1 extends RecyclerView.Adapter<AgendaAdapter1.MyViewHolder> {
    private Activity activity;
    private List<CommonModel> agenda_models;
    private int count;
    private ImageLoader imageLoader;
    private int[] color_array;

    public AgendaAdapter1(Activity activity, ArrayList<CommonModel> models) {
        this.activity = activity;
        agenda_models = models;
        imageLoader = new ImageLoader(this.activity);
        color_array = activity.getResources().getIntArray(R.array.agenda_color);
    }

    /**
     * Holds the row's views so binding does not search the layout again; place starts visible and
     * the arrow starts hidden.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView time, place, title;
        TextView letter;
        RelativeLayout agenda_item_image;
        TextView arrow;
        ImageView imageView;


        public MyViewHolder(View view) {
            super(view);
            place = (TextView) view.findViewById(R.id.agenda_place);
            place.setVisibility(View.VISIBLE);
            time = (TextView) view.findViewById(R.id.agenda_time);
            title = (TextView) view.findViewById(R.id.agenda_title);
            arrow = (TextView) view.findViewById(R.id.agenda_right_arrow);
            arrow.setVisibility(View.GONE);
            letter = (TextView) view.findViewById(R.id.agenda_letter);

        }
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView without attaching it, since the RecyclerView attaches rows itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_agenda, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The icon is loaded and sized on every bind. setBounds is required because
        // setCompoundDrawables draws with the drawable's own bounds, here 25 by 25 pixels.
        Drawable img = activity.getResources().getDrawable(R.drawable.agenda);
        img.setBounds(0, 0, 25, 25);
        holder.time.setCompoundDrawables(img, null, null, null);
        holder.time.setCompoundDrawablePadding(4);
        holder.time.setText(Html.fromHtml(agenda_models.get(position).getA_fromTime()) + "-" + Html.fromHtml(agenda_models.get(position).getA_toTime()));
        try {
            // The title is the text before the last "(", so "Opening Talk (OT)" gives "Opening
            // Talk ". Without a "(", lastIndexOf returns -1, substring throws, and the title view
            // keeps the text it already had.
            holder.title.setText(Html.fromHtml(agenda_models.get(position).getAgenda_title().substring(0, agenda_models.get(position).getAgenda_title().lastIndexOf("("))));
        } catch (Exception e) {

        }
        holder.place.setText(Html.fromHtml(agenda_models.get(position).getA_Place()));

        try {
            // The code is the text between the last "(" and the last ")", so the same example
            // gives "OT". A missing bracket makes substring throw; the trace is printed and the
            // letter view keeps its previous text.
            holder.letter.setText(agenda_models.get(position).getAgenda_title().substring(agenda_models.get(position).getAgenda_title().lastIndexOf("(") + 1, agenda_models.get(position).getAgenda_title().lastIndexOf(")")));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Positions cycle through the colour array's length: with four colours, positions 0, 4 and
        // 8 get orange and position 5 gets blue. A count of 4 or more, possible only with a longer
        // array, leaves the background unchanged.
        count = position % color_array.length;
        switch (count) {
            case 0:
                holder.letter.setBackgroundResource(R.drawable.bg_agenda_orange);
                break;
            case 1:
                holder.letter.setBackgroundResource(R.drawable.bg_agenda_blue);
                break;
            case 2:
                holder.letter.setBackgroundResource(R.drawable.bg_agenda_green);
                break;
            case 3:
                holder.letter.setBackgroundResource(R.drawable.bg_agenda_pink);
                break;


        }
        // The arrow is set on every bind because holders are reused across entries, so each branch
        // has to undo what the other may have set.
        if (agenda_models.get(position).getA_type().contentEquals("S")) {
            if (holder.arrow.getVisibility() != View.VISIBLE) {
                holder.arrow.setVisibility(View.VISIBLE);
            }
        } else {
            if (holder.arrow.getVisibility() != View.GONE) {
                holder.arrow.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return agenda_models.size();
    }

}
