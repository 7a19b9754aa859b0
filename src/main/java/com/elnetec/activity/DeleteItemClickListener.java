/*
 * Handles a choice in the call-log detail delete dialog: it removes either one record with its row
 * or the whole group. The dialog is then dismissed.
 */
package com.elnetec.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.elnetec.snsfree.R;
import com.elnetec.view.CustomDialog;
import com.ixrozo.lib.data.CallLogManager;

import java.util.List;

final class DeleteItemClickListener implements OnItemClickListener {
	final CallogDetailAct activity;
	private final List<String> items;
	private final View view;
	private final CustomDialog dialog;

	DeleteItemClickListener(CallogDetailAct activity, List<String> items,
			View itemView, CustomDialog customDialog) {
		this.activity = activity;
		this.items = items;
		view = itemView;
		dialog = customDialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View clickedView, int position,
			long id) {
		String label = items.get(position);
		if (label.indexOf(activity.getString(R.string.del_one)) != -1) {
			// The item view's tag is an array whose second element is the row view to take out of
			// the container.
			Object[] tag = (Object[]) view.getTag();
			CallLogManager.getInstance().delete(activity.record.id);
			activity.container.removeView((View) tag[1]);
			// Removing the last row leaves nothing to show, so the screen closes.
			if (activity.container.getChildCount() == 0)
				activity.finish();
		}
		if (label.indexOf(activity.getString(R.string.del_group)) != -1) {
			CallLogManager.getInstance().delete(activity.record.getGroupId());
			activity.container.removeAllViews();
			activity.finish();
		}
		// Dismissal runs for every choice, including one whose label matches neither string.
		dialog.dismiss();
	}
}
