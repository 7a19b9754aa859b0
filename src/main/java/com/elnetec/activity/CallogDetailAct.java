package com.elnetec.activity;

import android.os.Bundle;
import android.provider.CallLog;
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

import java.util.ArrayList;
import java.util.List;

/**
 * The call records of one group (the number in extra "number"); a long press offers deleting
 * the record or the whole group.
 */
public class CallogDetailAct extends BaseActivity implements View.OnLongClickListener {
	/** The record last pressed. */
	CallRecord record;
	LinearLayout container;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_callog_detail);
		String number = getIntent().getStringExtra("number");
		((TextView) findViewById(R.id.tv_name)).setText(number);
		container = (LinearLayout) findViewById(R.id.ll_records);
		for (CallRecord item : CallLogManager.getInstance().getGroup(this, number)) {
			TextView row = new TextView(this);
			String type = item.type == CallLog.Calls.INCOMING_TYPE ? "来电"
					: item.type == CallLog.Calls.MISSED_TYPE ? "未接" : "去电";
			row.setText(type + "  " + DateFormat.format("yyyy-MM-dd kk:mm", item.date) + "  "
					+ item.duration + "秒");
			row.setPadding(0, 12, 0, 12);
			row.setTag(new Object[] { item, row });
			row.setOnLongClickListener(this);
			container.addView(row);
		}
	}

	@Override
	public boolean onLongClick(View view) {
		record = (CallRecord) ((Object[]) view.getTag())[0];
		List<String> items = new ArrayList<String>();
		items.add(getString(R.string.del_one));
		items.add(getString(R.string.del_group));
		CustomDialog dialog = new CustomDialog(this);
		dialog.setMessage(record.number);
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
		list.setOnItemClickListener(new DeleteItemClickListener(this, items, view, dialog));
		dialog.addView(list);
		dialog.show();
		return true;
	}
}
