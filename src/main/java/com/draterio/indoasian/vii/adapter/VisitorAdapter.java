/*
 * Binds visitor records to a RecyclerView and narrows them by a search string. The adapter
 * displays visitorsList, which is the list handed to the constructor, while filterData keeps a
 * copy of its starting contents. filter() rebuilds visitorsList from that copy and refreshes the
 * view. Each row shows name, email, country, phone and company, plus a company initial whose
 * background colour cycles with the row position.
 */
package com.draterio.indoasian.vii.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.model.Visitors.Package;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VisitorAdapter extends
        RecyclerView.Adapter<VisitorAdapter.MyViewHolder> implements Filterable {
    private ArrayList<Package> visitorsList = new ArrayList<Package>();
    private Context mContext;
    private int count;
    private int[] color_array;

    /**
     * A copy taken at construction and never changed afterwards. filter() draws only from it, so
     * matches always come from the full starting set.
     */
    private List<Package> filterData;

    public VisitorAdapter(Context mContext,
            ArrayList<Package> visitors) {
        super();
        this.mContext = mContext;
        // Kept by reference, not copied, so filter() clears and refills the caller's list.
        this.visitorsList = visitors;

        // Only its length is used, to choose which background drawable sits behind the initial.
        color_array = mContext.getResources().getIntArray(R.array.agenda_color);

        filterData = new ArrayList<>();
        filterData.addAll(visitors);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvVisitorsName, tvEmail, tvVisitorMobile,
                tvVisitorCountry,delegate_comp_name;
        private TextView delegate_letter, delegate_person_email;
        private ImageView exhibito_right_arrow;
        private LinearLayout llCountry;

        public MyViewHolder(View view) {
            super(view);
            tvVisitorsName = (TextView) view
                    .findViewById(R.id.delegate_person_name);
            tvEmail = (TextView) view.findViewById(R.id.delegate_person_email);
            tvVisitorMobile = (TextView) view.findViewById(R.id.tvPhone);
            tvVisitorCountry = (TextView) view.findViewById(R.id.tv_country);
            delegate_comp_name = (TextView) view
                    .findViewById(R.id.delegate_comp_name);
            delegate_letter = (TextView) view
                    .findViewById(R.id.delegate_letter);
            exhibito_right_arrow = (ImageView) view
                    .findViewById(R.id.exhibito_right_arrow);
            llCountry = (LinearLayout) view.findViewById(R.id.llCountry);

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_visitor_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tvVisitorsName.setText(visitorsList.get(position).getDdName());
        holder.tvEmail.setText(visitorsList.get(position).getDdEmailId());
        // An empty country or phone shows "N/A". The check calls equalsIgnoreCase on the value
        // itself, so the value must be non-null.
        if (visitorsList.get(position).getDdCountry()
                .equalsIgnoreCase("")) {
            holder.tvVisitorCountry.setText("N/A");
        } else {
            holder.tvVisitorCountry.setText(visitorsList.get(position)
                    .getDdCountry());
        }
        if (visitorsList.get(position).getDdPhone()
                .equalsIgnoreCase("")) {
            holder.tvVisitorMobile.setText("N/A");
        } else {
            holder.tvVisitorMobile.setText(visitorsList.get(position)
                    .getDdPhone());
        }
        holder.delegate_comp_name.setText(visitorsList.get(position)
                .getDdCompName());
        // The initial is read back from the bound text view. With an empty company the letter view
        // is not updated and keeps whatever it showed before.
        String companyName = holder.delegate_comp_name.getText().toString();
        if (!companyName.equalsIgnoreCase("")) {
            holder.delegate_letter.setText("" + Character.toUpperCase(companyName.charAt(0)));
        }

        // With a 4-entry colour array, position 6 gives 6 % 4 = 2 and a green background.
        // Remainders above 3 hit the default case and leave the background as it was.
        count = position % color_array.length;
        switch (count) {
        case 0:
            holder.delegate_letter.setBackgroundResource(R.drawable.bg_agenda_orange);
            break;
        case 1:
            holder.delegate_letter.setBackgroundResource(R.drawable.bg_agenda_blue);
            break;
        case 2:
            holder.delegate_letter.setBackgroundResource(R.drawable.bg_agenda_green);
            break;
        case 3:
            holder.delegate_letter.setBackgroundResource(R.drawable.bg_agenda_pink);
            break;
        default:
            break;
        }

    }

    @Override
    public int getItemCount() {
        return visitorsList.size();
    }

    @Override
    public Filter getFilter() {
        return null;
    }

    // Filters the list by company or person name
    public void filter(String charText) {
        // Both the query and the names are lowercased with the default locale, so matching ignores
        // case; for example "sOl" matches a company containing "Sol".
        charText = charText.toLowerCase(Locale.getDefault());
        visitorsList.clear();
        // An empty query restores every visitor from the snapshot. Otherwise a record stays when
        // its company or person name contains the query.
        if (charText.length() == 0) {
            visitorsList.addAll(filterData);
        } else {
            for (Package wp : filterData) {
                if (wp.getDdCompName().toLowerCase(Locale.getDefault())
                        .contains(charText)
                        || wp.getDdName().toLowerCase(Locale.getDefault())
                                .contains(charText)) {
                    visitorsList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

}
