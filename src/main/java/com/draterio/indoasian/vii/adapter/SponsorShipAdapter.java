/*
 * Lists sponsorship packages, one row per Agenda_model, with an HTML heading, the package's
 * benefits and an HTML amount. Benefits are not fixed views. Each bind clears the row's container
 * and builds one TextView per benefit, with a one-pixel divider between neighbours.
 */
package com.draterio.indoasian.vii.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.model.Agenda_model;

import java.util.ArrayList;

public class SponsorShipAdapter extends BaseAdapter {

	Context context;

	ArrayList<Agenda_model> list_sponser;

	public SponsorShipAdapter(Context context,
			ArrayList<Agenda_model> list_sponser) {
		this.context = context;
		this.list_sponser = list_sponser;
	}

	@Override
	public int getCount() {
		return list_sponser.size();
	}

	@Override
	public Object getItem(int position) {
		return list_sponser.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();

			convertView = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.list_item_sponsors, null);
			holder.heading = (TextView) convertView
					.findViewById(R.id.sponsorship_heading_textView);
			holder.linearLayout = (LinearLayout) convertView
					.findViewById(R.id.dynamic_tettView_layout);
			holder.amount = (TextView) convertView
					.findViewById(R.id.sponsorShip_amount);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.heading.setText(Html.fromHtml(list_sponser.get(position)
				.getSponsorShipHeading()));

		// If the layout yields no container, benefits are skipped but the heading and amount are
		// still set.
		if (holder.linearLayout != null) {

			// A recycled row still holds the previous package's benefits, so the container is
			// emptied before rebuilding.
			holder.linearLayout.removeAllViews();

			for (int i = 0; i < list_sponser.get(position).getBenifits().length; i++) {
				TextView textView = new TextView(context);
				textView.setTextColor(context.getResources().getColor(
						R.color.textColorPrimary));
				
				if (i != list_sponser.get(position).getBenifits().length) {
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));

					// Each benefit gets full width and a 4-pixel bottom margin.
					lp.setMargins(0, 0, 0, 4);
					textView.setLayoutParams(lp);
				}

				textView.setText(Html.fromHtml(list_sponser.get(position)
						.getBenifits()[i]));

				textView.setPadding(4, 4, 4, 4);

				holder.linearLayout.addView(textView);

				// divider between benefits
				if (i != list_sponser.get(position).getBenifits().length - 1) {

					TextView tv = new TextView(context);
					tv.setBackgroundColor(context.getResources().getColor(
							R.color.login_submit_button));
					// A 1-pixel-high coloured bar, inset 10 pixels on each side by its margins.
					tv.setHeight(1);
					tv.setWidth(50);
					tv.setGravity(Gravity.CENTER_HORIZONTAL);

					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							new ViewGroup.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									1));

					lp.setMargins(10, 0, 10, 4);
					tv.setLayoutParams(lp);

					holder.linearLayout.addView(tv);

				}
			}
		}
		holder.amount.setText(Html.fromHtml(list_sponser.get(position)
				.getAmount()));

		return convertView;
	}

	private static class ViewHolder {

		TextView amount;
		TextView heading;
		LinearLayout linearLayout;
	}
}
