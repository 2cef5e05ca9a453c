/*
 * A LinearLayout that inflates a grid layout, fills the grid from a DashboardAdapter and forwards
 * each tapped cell to that cell's own callback. Callers add cells with addElement, which passes
 * them on to the adapter.
 */
package com.draterio.indoasian.vii.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.adapter.DashboardAdapter;

public class DashboardLayout extends LinearLayout{

    private LayoutInflater inflater;
    private ExpandableHeightGridView gridView;
    private LinearLayout linearLayout;

    public DashboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with a null parent, so the root's XML layout parameters are dropped and addView
        // below attaches it with this layout's defaults.
        linearLayout = (LinearLayout) inflater.inflate(R.layout.dashboard_gridview, null);

        gridView = (ExpandableHeightGridView)linearLayout.findViewById(R.id.gridView_dashboard);
        gridView.setExpanded(true);
        gridView.setAdapter(new DashboardAdapter(context));

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Assumes every adapter item is a DashboardItem; the tapped cell's view is handed
                // to its callback.
                DashboardItem dashboard_item = (DashboardItem)gridView.getAdapter().getItem(position);
                dashboard_item.getOnClicklistner().onClick(view);
            }
        });

        addView(linearLayout);
    }


    /**
     * Casts back to DashboardAdapter, relying on the adapter set in the constructor not having
     * been replaced.
     */
    public void addElement(Object icon, String label, DashboardItem.OnClickListner onListner){
        ((DashboardAdapter)gridView.getAdapter()).addElement(icon, label, onListner);
    }

    public void addElement(DashboardItem dashboard_item){
        ((DashboardAdapter)gridView.getAdapter()).addElement(dashboard_item);
    }

}
