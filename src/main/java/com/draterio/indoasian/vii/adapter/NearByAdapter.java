/*
 * Feeds an expandable list of nearby places grouped under header titles, where each header string
 * is a key into a map of place lists. Group and child counts come from looking up the header in
 * the map, and a missing key counts as zero children. Each time a header row is drawn, it expands
 * its group in the parent ExpandableListView, which keeps the groups open. Child rows show an
 * image, title, address and optional distance. Under the "Restaurants" header, the description
 * chooses a pair of veg and non-veg icons.
 */
package com.draterio.indoasian.vii.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.model.CommonModel;
import com.draterio.indoasian.vii.utils.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class NearByAdapter extends BaseExpandableListAdapter {

    private List<String> header;
    private HashMap<String, List<CommonModel>> child;
    private Context context;
    private LayoutInflater inflater;
    private int item_type = 0;
    private int item_seprator = 1;
    private String name, desc, img;

    public NearByAdapter(Context context, List<String> header, HashMap<String, List<CommonModel>> child) {
        // Both are held by reference. Map keys must equal the header strings exactly, or those
        // groups show no children.
        this.child = child;
        this.context = context;
        this.header = header;

    }

    @Override
    public int getGroupCount() {
        return header.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A header with no map entry, for example "Hotels", reports 0 children instead of failing.
        List<CommonModel> childlist = child.get(header.get(groupPosition));
        return childlist == null ? 0 : childlist.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return header.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<CommonModel> childlist = child.get(header.get(groupPosition));
        // Returns null when the header has no list or the list is empty. A non-empty list with an
        // out-of-range childPosition still throws.
        return childlist == null ? null : childlist.size() > 0 ? childlist.get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is only its index within the group, and the base class combines it with the
        // group id to get a list-wide id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.elv_nearby_header, null);
            viewHolder.header = (TextView) convertView.findViewById(R.id.near_place_header);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.header.setText(header.get(groupPosition));
        // This assumes the adapter is attached to an ExpandableListView. Because the group is
        // expanded on every draw, a user's collapse is undone the next time the header is drawn.
        ExpandableListView elv = (ExpandableListView) parent;
        elv.expandGroup(groupPosition);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // There is no null check here, unlike getChild. This is reached only for groups where
        // getChildrenCount found a list, so a list exists.
        final CommonModel common_model = child.get(header.get(groupPosition)).get(childPosition);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.elv_nearby_item, null);

            viewHolder = new ViewHolder();
            viewHolder.address = (TextView) convertView.findViewById(R.id.near_adres);
            viewHolder.desc = (TextView) convertView.findViewById(R.id.near_desc);
            viewHolder.distance = (TextView) convertView.findViewById(R.id.near_distance);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.near_placeImg);
            viewHolder.title = (TextView) convertView.findViewById(R.id.near_place);
            viewHolder.ivVeg = (ImageView) convertView.findViewById(R.id.ivVeg);
            viewHolder.ivNonVeg = (ImageView) convertView.findViewById(R.id.ivNonVeg);
            viewHolder.dist = (ImageView) convertView.findViewById(R.id.dist);

            convertView.setTag(viewHolder);
            // The image view is also stored under a keyed tag, while the plain tag keeps the
            // holder that the recycled branch reads back.
            convertView.setTag(R.id.near_placeImg, viewHolder.image);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.image.getTag();
        ImageLoader imageLoader = new ImageLoader(context);
        imageLoader.DisplayImage(common_model.getNb_img(), viewHolder.image);

        viewHolder.address.setText(common_model.getNd_add());
        viewHolder.title.setText(common_model.getNb_title());
        // Both the icon and the text are set in each branch so that a recycled row never shows a
        // distance left over from before.
        if (common_model.getNb_dist().equals("")) {
            viewHolder.dist.setVisibility(View.GONE);
            viewHolder.distance.setText("");
        } else {
            viewHolder.dist.setVisibility(View.VISIBLE);
            viewHolder.distance.setText(common_model.getNb_dist());
        }

        // The match ignores case, so a header of "restaurants" also gets the food icons.
        if (header.get(groupPosition).toString().equalsIgnoreCase("Restaurants")) {
            // Exceptions from these checks, such as a null description, are caught and ignored,
            // which leaves the icons as they were.
            try {
                // "NonVeg-Veg" shows both positive icons, "Veg" pairs veg with not_nonveg, and
                // "NonVeg" pairs not_veg with nonveg. Any other description leaves both icons
                // untouched.
                if (common_model.getNb_desc().toString().equalsIgnoreCase("NonVeg-Veg")) {
                    viewHolder.ivVeg.setVisibility(View.VISIBLE);
                    viewHolder.ivNonVeg.setVisibility(View.VISIBLE);
                    viewHolder.ivVeg.setImageResource(R.drawable.veg);
                    viewHolder.ivNonVeg.setImageResource(R.drawable.nonveg);
                } else if (common_model.getNb_desc().toString().equalsIgnoreCase("Veg")) {
                    viewHolder.ivVeg.setVisibility(View.VISIBLE);
                    viewHolder.ivNonVeg.setVisibility(View.VISIBLE);
                    viewHolder.ivVeg.setImageResource(R.drawable.veg);
                    viewHolder.ivNonVeg.setImageResource(R.drawable.not_nonveg);
                } else if (common_model.getNb_desc().toString().equalsIgnoreCase("NonVeg")) {
                    viewHolder.ivVeg.setVisibility(View.VISIBLE);
                    viewHolder.ivNonVeg.setVisibility(View.VISIBLE);
                    viewHolder.ivVeg.setImageResource(R.drawable.not_veg);
                    viewHolder.ivNonVeg.setImageResource(R.drawable.nonveg);
                }
            } catch (Exception e) {
            }
        } else {
            // Groups other than restaurants hide both icons, so recycled rows drop them.
            viewHolder.ivVeg.setVisibility(View.GONE);
            viewHolder.ivNonVeg.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Shared by group and child rows. Group rows fill only header, and child rows fill the rest.
     */
    private static class ViewHolder {

        TextView distance, title, desc, address, header;
        ImageView image, dist,ivVeg,ivNonVeg;
    }
}
