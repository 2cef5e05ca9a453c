/*
 * Backs a sectioned list of partner or sponsor rows. addSeprater appends a header entry and
 * records its index, addItem appends a content entry, and both refresh the list. The list asks
 * getItemViewType which of two layouts a position needs, and getView routes to addItemSeprator or
 * addItem; each reuses a recycled view's Holder from its tag. Content rows show up to two
 * logo-and-name cells built from the entry's url and name fields. The type string given at
 * construction picks how names are shown, and tapping the first cell opens a browser.
 */
package com.draterio.indoasian.vii.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draterio.indoasian.vii.R;
import com.draterio.indoasian.vii.model.CommonModel;
import com.draterio.indoasian.vii.utils.ImageLoader;

import java.util.ArrayList;
import java.util.TreeSet;

public class PartnersAdapter extends BaseAdapter {

	private Context context;

	private String img1, img2;
	/**
	 * Compared with "P" and "S" in addItem; any other value shows the stored name as plain text.
	 */
	private String type;
	private Activity activity;

	private LayoutInflater inflater;
	private String[] p_type;

	/**
	 * Model indices of header entries. A TreeSet stores each index once, and getItemViewType tests
	 * membership.
	 */
	private TreeSet<Integer> header = new TreeSet<Integer>();
	/**
	 * The two view-type values returned by getItemViewType. They must stay within 0 to
	 * getViewTypeCount()-1, which here means 0 and 1.
	 */
	private int item_type = 0;
	private int item_seprator = 1;

	private ArrayList<CommonModel> model = new ArrayList<CommonModel>();

	public PartnersAdapter(Context context, String type) {
		this.context = context;
		this.type = type;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addItem(Activity activity, String img1, String name1) {
		model.add(new CommonModel(img1, name1));
		notifyDataSetChanged();
	}

	/**
	 * Appends a header entry carrying only the section title and records its index. For example,
	 * with three items already added the header goes to index 3, and position 3 then uses the
	 * header layout.
	 */
	public void addSeprater(Activity activity, String type) {
		CommonModel m = new CommonModel();
		m.setSpeaker_name(type);
		model.add(m);
		header.add(model.size() - 1);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return model.size();
	}

	@Override
	public int getViewTypeCount() {
		// Must match the number of distinct values getItemViewType can return, or the list may
		// hand back a recycled view of the other layout.
		return 2;
	}

	@Override
	public Object getItem(int position) {
		return model.get(position);
	}

	@Override
	public int getItemViewType(int position) {
		return header.contains(position) ? item_seprator : item_type;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		Holder holder = new Holder();

		// Each position's type decides the builder, so a recycled view passed in comes from the
		// same layout and its tag holds the matching Holder.
		return getItemViewType(position) == item_type ? addItem(position, v,
				parent) : addItemSeprator(position, v, parent);
	}

	private View addItemSeprator(int position, View v, ViewGroup parent) {
		Holder holder;
		if (v == null) {
			holder = new Holder();

			v = inflater.inflate(R.layout.list_item_partner_header, null);
			holder.partner_type = (TextView) v
					.findViewById(R.id.partner_type_text);
			v.setTag(holder);
			v.setTag(R.id.partner_type_text, holder.partner_type);
		} else {
			holder = (Holder) v.getTag();
		}
		holder.partner_type.setText(model.get(position).getSpeaker_name());
		return v;
	}

	private View addItem(final int position, View v, ViewGroup parent) {
		Holder holder;
		if (v == null) {
			holder = new Holder();

			v = inflater.inflate(R.layout.list_item_partners, null);
			holder.logo1 = (ImageView) v.findViewById(R.id.com_logo1);
			holder.logo2 = (ImageView) v.findViewById(R.id.com_logo2);
			holder.name1 = (TextView) v.findViewById(R.id.com_text1);
			holder.name2 = (TextView) v.findViewById(R.id.com_text2);
			holder.linearLayout1 = (LinearLayout) v
					.findViewById(R.id.image1_layout);
			holder.linearLayout2 = (LinearLayout) v
					.findViewById(R.id.image2_layout);

			v.setTag(holder);
			v.setTag(R.id.com_logo1, holder.logo1);
			v.setTag(R.id.com_logo2, holder.logo2);
			v.setTag(R.id.com_text1, holder.name1);
			v.setTag(R.id.com_text2, holder.name2);
			v.setTag(R.id.image1_layout, holder.linearLayout1);
			v.setTag(R.id.image2_layout, holder.linearLayout2);

		} else {
			holder = (Holder) v.getTag();
		}

		ImageLoader imageLoader = new ImageLoader(this.context);

		ImageView rightIconToImg1 = holder.logo1;
		ImageView rightIconToImg2 = holder.logo2;

		// A null url hides the first cell. A recycled row may carry a cell hidden earlier, which
		// is why the else branch makes it visible again.
		if (model.get(position).getUrl() == null) {
			holder.linearLayout1.setVisibility(LinearLayout.GONE);
		} else {

			// in case of partners
			if (holder.linearLayout1.getVisibility() == LinearLayout.GONE) {
				holder.linearLayout1.setVisibility(LinearLayout.VISIBLE);
			}
			// Names are stored as display text, then '*', then a link. For "P" and "S" only the
			// part before '*' is shown, rendered as HTML; for example "Name*site" shows "Name".
			String image = model.get(position).getName();
			if (image.contains("*") && type.equals("P")) {
				String imageName = image.substring(0, image.indexOf("*"));

				imageLoader.DisplayImage(model.get(position).getUrl(),
						rightIconToImg1);

				holder.name1.setText(Html.fromHtml(imageName));

			} else if (image.contains("*") && type.equals("S")) {
				// case for sponsors
				int pos = image.indexOf("*");
				String imageName = image.substring(0, pos);
				imageLoader.DisplayImage(model.get(position).getUrl(),
						rightIconToImg1);
				holder.name1.setText(Html.fromHtml(imageName));

			} else {
				holder.name1.setText(image);
				holder.name1.setClickable(false);
				imageLoader.DisplayImage(model.get(position).getUrl(),
						rightIconToImg1);

			}
		}
		// The second cell gets the same handling from url1 and name1, except that the "P" and "S"
		// name is wrapped in <u> so it shows underlined.
		if (model.get(position).getUrl1() == null) {
			holder.linearLayout2.setVisibility(LinearLayout.GONE);
		} else {

			if (holder.linearLayout2.getVisibility() == LinearLayout.GONE) {
				holder.linearLayout2.setVisibility(LinearLayout.VISIBLE);
			}
			String image = model.get(position).getName1();
			if (image.contains("*") && type.equals("P")) {
				String imageName = "<u>"
						+ image.substring(0, image.indexOf("*")) + "</u>";
				imageLoader.DisplayImage(model.get(position).getUrl1(),
						rightIconToImg2);
				holder.name2.setText(Html.fromHtml(imageName));

			} else if (image.contains("*") && type.equals("S")) {
				String imageName = "<u>"
						+ image.substring(0, image.indexOf("*")) + "</u>";
				imageLoader.DisplayImage(model.get(position).getUrl1(),
						rightIconToImg2);
				holder.name2.setText(Html.fromHtml(imageName));

			} else {
				holder.name2.setText(image);
				imageLoader.DisplayImage(model.get(position).getUrl1(),
						rightIconToImg2);

			}
		}

		holder.linearLayout1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!type.equals("S")) {
					String url = model
							.get(position)
							.getName()
							.substring(
									model.get(position).getName()
											.indexOf("*") + 1,
									model.get(position).getName().length());

					if (!url.startsWith("http://")
							&& !url.startsWith("https://")) {
						url = "http://" + url;
					}
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					context.startActivity(browserIntent);
				} else if (type.equals("S")) {
					String url = model
							.get(position)
							.getName()
							.substring(
									model.get(position).getName()
											.indexOf("*") + 1,
									model.get(position).getName().length());

					if (!url.startsWith("http://")
							&& !url.startsWith("https://")) {
						url = "http://" + url;
					}
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					context.startActivity(browserIntent);
				}
			}
		});

		return v;
	}

	/**
	 * Caches a row's child views. Header rows fill only partner_type; content rows fill the rest.
	 */
	class Holder {
		TextView partner_type;

		TextView name1, name2;

		ImageView logo1, logo2;

		LinearLayout linearLayout1;
		LinearLayout linearLayout2;
	}
}
