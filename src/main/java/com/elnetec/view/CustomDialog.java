/*
 * Builds a dialog from the custom_dialog layout. Buttons are added one by one into a row, and each
 * reports its index to a single listener.
 */
package com.elnetec.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnetec.snsfree.R;

/**
 * 自定义对话框：标题、消息和一排按钮；点击按钮i时回调listener.onButtonClick(dialog, i)并关闭对话框
 */
public class CustomDialog extends Dialog implements View.OnClickListener {

	private final TextView titleView;
	private final TextView messageView;
	private final LinearLayout buttons;
	private DialogButtonListener listener;

	public CustomDialog(Context context) {
		super(context);
		// Must come before setContentView, since a window feature cannot be requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.custom_dialog);
		titleView = (TextView) findViewById(R.id.tvTitle);
		messageView = (TextView) findViewById(R.id.tvMessage);
		buttons = (LinearLayout) findViewById(R.id.llButtons);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleView.setText(title);
		// The title view is made visible only once a title is set.
		titleView.setVisibility(View.VISIBLE);
	}

	public void setMessage(String msg) {
		messageView.setText(msg);
	}

	/** Adds a button with this text: the first is button 0, the next button 1, and so on. */
	public void addButton(String text) {
		Button button = new Button(getContext());
		// Width 0 with weight 1 gives every button an equal share of the row.
		button.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		button.setText(text);
		// The tag is the child count before adding, so the third button added gets index 2;
		// onClick passes it back as which.
		button.setTag(buttons.getChildCount());
		button.setOnClickListener(this);
		buttons.addView(button);
	}

	/** Puts view (e.g. a list of choices) between the message and the buttons. */
	public void addView(View view) {
		((ViewGroup) messageView.getParent()).addView(view, 2);
	}

	public void setButtonListener(DialogButtonListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		if (listener != null) {
			listener.onButtonClick(this, (Integer) view.getTag());
		}
		// The dialog closes after every click, with or without a listener.
		dismiss();
	}
}
