/*
 * Turns the activity's rank list, a JSON array, into list rows; getView binds each position to the
 * array entry with the same index. Rows are inflated once and reused through a ViewHolder kept in
 * the view tag. Each row shows a medal for sort numbers 1 to 3 and dots for uid 0. Its text is red
 * when the uid matches the logged-in account.
 */
package com.elnetec.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnetec.snsfree.R;
import com.ixrozo.extralib.account.AccountInfo;

import org.json.JSONObject;

/** 富豪榜适配器 */
final class FuhaobangAdapter extends BaseAdapter {
	final LuckbetFuhaobangAct activity;

	FuhaobangAdapter(LuckbetFuhaobangAct activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		// A null rank list counts as an empty list, so the list shows no rows and getView is not
		// asked for any.
		return activity.rankList == null ? 0 : activity.rankList.length();
	}

	@Override
	public final Object getItem(int position) {
		// This returns the position itself, not the JSON entry, so callers that need the row's
		// data must read rankList.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_fuhaobang, null);
			holder = new ViewHolder();
			holder.iconView = (ImageView) convertView.findViewById(R.id.iv_pai);
			holder.numberView = (TextView) convertView.findViewById(R.id.tv_num);
			holder.idView = (TextView) convertView.findViewById(R.id.tv_id);
			holder.minutesView = (TextView) convertView.findViewById(R.id.tv_fenzhong);
			convertView.setTag(holder);
		} else {
			// A reused row still holds the last item's values, so the steps below set the icon
			// visibility, texts and colours again.
			holder = (ViewHolder) convertView.getTag();
		}
		try {
			JSONObject friend = activity.rankList.getJSONObject(position);
			// The uid is read with getInt and widened to long, so it must fit in an int.
			final long uid = friend.getInt("uid");
			final int mount = friend.getInt("prize");
			final int seq = friend.getInt("sortNo");
			if (seq == 1) {
				holder.iconView.setVisibility(View.VISIBLE);
				holder.iconView.setImageResource(R.drawable.ic_luckbet_jinpai);// 显示金牌
			} else if (seq == 2) {
				holder.iconView.setVisibility(View.VISIBLE);
				holder.iconView.setImageResource(R.drawable.ic_luckbet_yinpai); // 显示银牌
			} else if (seq == 3) {
				holder.iconView.setVisibility(View.VISIBLE);
				holder.iconView.setImageResource(R.drawable.ic_luckbet_tongpai);// 显示铜牌
			} else {
				holder.iconView.setVisibility(View.INVISIBLE);
			}
			// A uid of 0 marks a filler row. Its number, id and minutes show "..." while the medal
			// still follows sortNo.
			if (uid == 0) {
				holder.numberView.setText("...");
				holder.idView.setText("...");
				holder.minutesView.setText("...");
			} else {
				holder.numberView.setText(seq + "");
				holder.idView.setText(uid + "");
				holder.minutesView.setText(mount + "分钟");
			}

			// The ids are compared as text, so the account uid must be the plain decimal form of
			// the row uid to turn the row red.
			if (AccountInfo.getInstance().uid.equals(uid + "")) {
				holder.numberView.setTextColor(activity.getResources().getColor(R.color.red));
				holder.idView.setTextColor(activity.getResources().getColor(R.color.red));
				holder.minutesView.setTextColor(activity.getResources().getColor(R.color.red));
			} else {
				holder.numberView.setTextColor(activity.getResources().getColor(R.color.Black));
				holder.idView.setTextColor(activity.getResources().getColor(R.color.Black));
				holder.minutesView.setTextColor(activity.getResources().getColor(R.color.Black));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The background is set again on every bind, for new and reused rows alike.
		convertView.setBackgroundColor(activity.getResources().getColor(R.color.layout_bg));
		return convertView;
	}
}
