/*
 * Feeds an expandable list of sponsorship opportunities. Each group is a title from the header
 * list, and its children are the Agenda_model entries stored in the map under that same title.
 * Group rows show the title and the price of the group's first child. When that price contains
 * "Sold Out", its parenthesised part is marked red and bold. Child rows show each entry's sponsor
 * type.
 */
package com.draterio.indoasian.vii.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.model.Agenda_model;

import java.util.HashMap;
import java.util.List;

public class SponsorOpportunityAdapter extends BaseExpandableListAdapter {

	private Context _context;
	private List<String> _listDataHeader; // header titles
	// child data in format of header title, child title
	private HashMap<String, List<Agenda_model>> _listDataChild;
	/**
	 * Reassigned on each getGroupView call to that group's first child and shared across calls.
	 */
	Agenda_model agenda_model;
	private ImageView ivArrow;

	public SponsorOpportunityAdapter(Context context,
			List<String> listDataHeader,
			HashMap<String, List<Agenda_model>> listChildData) {
		this._context = context;
		this._listDataHeader = listDataHeader;
		this._listDataChild = listChildData;
	}

	@Override
	public int getGroupCount() {
		return this._listDataHeader.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this._listDataHeader.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		return this._listDataChild.get(this._listDataHeader.get(groupPosition))
				.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, which shift when the data changes, so they are not stable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String headerTitle = (String) getGroup(groupPosition);
		// The price on the header comes from child 0, so every group needs at least one child.
		agenda_model = (Agenda_model) getChild(groupPosition, 0);
		ExpandableListView m_ExpandableListView = (ExpandableListView) parent;
		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(
					R.layout.list_group_opportunities, null);
		}

		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);
		TextView tvAmount = (TextView) convertView.findViewById(R.id.tv_price);
		lblListHeader.setTypeface(null, Typeface.BOLD);
		lblListHeader.setText(headerTitle);
		tvAmount.setText(agenda_model.getPrice());

		// The more icon sits at the right end of the title only while the group is collapsed;
		// passing 0 removes it.
		lblListHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, isExpanded ? 0
				: android.R.drawable.ic_menu_more, 0);

		if (agenda_model.getPrice().contains("Sold Out")) {

			// For the price "X (Sold Out)", '(' is at 2 and ')' at 11, so the span covers 2 to 12,
			// the whole "(Sold Out)". The text needs both parentheses, because indexOf returns -1
			// when one is missing.
			int startIndex = agenda_model.getPrice().indexOf("(");
			int endIndex = agenda_model.getPrice().indexOf(")") + 1;

			SpannableStringBuilder sb = new SpannableStringBuilder(
					agenda_model.getPrice());
			ForegroundColorSpan fcs = new ForegroundColorSpan(Color.rgb(255, 0,
					0));
			StyleSpan bss = new StyleSpan(android.graphics.Typeface.BOLD);

			sb.setSpan(fcs, startIndex, endIndex,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			sb.setSpan(bss, startIndex, endIndex,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			tvAmount.setText(sb);
		}

		else {
			// Only this branch sets a text colour. In the sold-out branch the span colours just
			// the bracketed part, and the rest keeps the view's current colour.
			tvAmount.setTextColor(_context.getResources().getColor(R.color.textColorPrimary));
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// Child rows are looked up through the same title-to-list map as the group count.
		Agenda_model agenda_model = (Agenda_model) getChild(groupPosition,
				childPosition);

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_item_opportunity,
					null);
		}

		TextView txtListChild = (TextView) convertView
				.findViewById(R.id.lblListItem);
		txtListChild.setText(agenda_model.getSponsorType());

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
