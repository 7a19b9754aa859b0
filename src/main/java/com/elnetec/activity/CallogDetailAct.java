/*
 * Lists the call records for the number in the intent as text rows of date and duration. A long
 * press stores the pressed record in the record field and opens a dialog with two delete choices.
 * DeleteItemClickListener gets the choice list, the pressed row and the dialog, and acts on them.
 */
package com.elnetec.activity;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnetec.snsfree.R;
import com.elnetec.view.CustomDialog;
import com.ixrozo.lib.data.CallLogManager;
import com.ixrozo.lib.model.CallRecord;

import java.util.Arrays;
import java.util.List;

/**
 * The call records of one group (the number in extra "number"); a long press offers deleting
 * the record or the whole group.
 */
public class CallogDetailAct extends BaseActivity implements View.OnLongClickListener {
	/** The record last pressed. */
	CallRecord record;
	/**
	 * Holds one row per record, in the order getGroup returns them.
	 */
	LinearLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		String number = getIntent().getStringExtra("number");
		((TextView) findViewById(R.id.tv_name)).setText(number);
		container = (LinearLayout) findViewById(R.id.ll_items);
		for (CallRecord item : CallLogManager.getInstance().getGroup(this, number)) {
			TextView row = new TextView(this);
			// The duration is shown in seconds, so a 35-second call ends in "  35秒".
			row.setText(DateFormat.format("yyyy-MM-dd kk:mm", item.date) + "  " + item.duration + "秒");
			// The tag holds both the record and its own row, so the long-press handler can get the
			// record and the row to remove from the view alone.
			row.setTag(new Object[] { item, row });
			row.setOnLongClickListener(this);
			container.addView(row);
		}
	}

	@Override
	public boolean onLongClick(View view) {
		// Kept in a field so the delete listener and later steps act on the record that was
		// pressed.
		record = (CallRecord) ((Object[]) view.getTag())[0];
		// Index 0 deletes the one record and index 1 deletes the whole group; the listener gets
		// this same list.
		List<String> items = Arrays.asList(getString(R.string.del_one), getString(R.string.del_group));
		CustomDialog dialog = new CustomDialog(this);
		dialog.setMessage(record.number);
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
		list.setOnItemClickListener(new DeleteItemClickListener(this, items, view, dialog));
		dialog.addView(list);
		dialog.show();
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}
