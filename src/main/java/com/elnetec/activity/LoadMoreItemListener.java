/*
 * Item click handler for GiveRecordAct's list. A click at position records.length(), the row after
 * the last record, replaces the show-more row with a progress row and calls loadMore.
 */
package com.elnetec.activity;

import android.view.View;
import android.widget.AdapterView;

import com.elnetec.snsfree.R;

final class LoadMoreItemListener implements AdapterView.OnItemClickListener {

	final GiveRecordAct giveRecordAct;
	
	LoadMoreItemListener(GiveRecordAct act) {
		this.giveRecordAct = act;
	}
	
    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if(position == this.giveRecordAct.records.length()) {
			view.findViewById(R.id.linshowmore).setVisibility(View.GONE);
			view.findViewById(R.id.linshowmoreprog).setVisibility(View.VISIBLE);
			this.giveRecordAct.loadMore();
		}
    }

	
}
