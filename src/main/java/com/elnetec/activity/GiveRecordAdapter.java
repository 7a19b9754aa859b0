package com.elnetec.activity;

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

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	@Override
	public final int getItemViewType(int position) {
		return position == giveRecordAct.records.length() ? 1 : 0;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		if(position == giveRecordAct.records.length()) {
			// A fresh row each time, so the progress of an earlier click does not stay.
			return giveRecordAct.getLayoutInflater().inflate(R.layout.item_load_more, parent, false);
		}
		View view = convertView != null ? convertView
				: giveRecordAct.getLayoutInflater().inflate(R.layout.item_give_record, parent, false);
		JSONObject record = giveRecordAct.records.optJSONObject(position);
		((TextView) view.findViewById(R.id.tv_give_title)).setText(record.optString("title"));
		((TextView) view.findViewById(R.id.tv_give_amount)).setText(record.optString("amount"));
		((TextView) view.findViewById(R.id.tv_give_time)).setText(record.optString("time"));
		return view;
	}

}
