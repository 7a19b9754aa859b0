package com.elnetec.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnetec.snsfree.R;

import org.json.JSONObject;

/**
 * The gift records, then a load-more row while the server holds more.
 */
final class GiveRecordAdapter extends BaseAdapter {

	final GiveRecordAct giveRecordAct;

	GiveRecordAdapter(GiveRecordAct act) {
		this.giveRecordAct = act;
	}

	public final int getCount() {
		int count = giveRecordAct.records.length();
		return count < giveRecordAct.total ? count + 1 : count;
	}

	public final Object getItem(int position) {
		return giveRecordAct.records.opt(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	// A fresh row each time: the load-more row differs and keeps no progress of an earlier click.
	public final View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = giveRecordAct.getLayoutInflater();
		if(position == giveRecordAct.records.length()) {
			return inflater.inflate(R.layout.item_load_more, parent, false);
		}
		View view = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		JSONObject record = giveRecordAct.records.optJSONObject(position);
		((TextView) view.findViewById(android.R.id.text1)).setText(record.optString("title") + "  " + record.optString("amount"));
		((TextView) view.findViewById(android.R.id.text2)).setText(record.optString("time"));
		return view;
	}

}
