/*
 * Shows one contact's name and an invite button for each of its numbers; each button's
 * InviteClickListener can call startInvite. A receiver for "com.ixrozo.contact.update" is
 * registered for the whole life of the screen and is unregistered in onDestroy.
 */
package com.elnetec.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnetec.snsfree.R;
import com.ixrozo.lib.data.ContactManager;
import com.ixrozo.lib.model.Contact;
import com.ixrozo.lib.model.PhoneNumber;

/** The contact whose id is in extra "contact_id", with an invite button per number. */
public class ContactDetailAct extends BaseActivity {
	Contact contact;
	private ContactUpdateReceiver updateReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);
		// The id defaults to 0 when the extra is absent.
		long id = getIntent().getLongExtra("contact_id", 0);
		// A linear scan of every loaded contact in which the last match wins; contact stays null
		// when no id matches.
		for (Contact item : ContactManager.getInstance().getContacts()) {
			if (item.id == id)
				contact = item;
		}
		// Registered before the first refreshView, so an update that arrives from now on can
		// rebuild the view.
		updateReceiver = new ContactUpdateReceiver(this);
		IntentFilter filter = new IntentFilter("com.ixrozo.contact.update");
		registerLocalReceiver(updateReceiver, filter);
		refreshView();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(updateReceiver);
		super.onDestroy();
	}

	void refreshView() {
		((TextView) findViewById(R.id.tv_name)).setText(contact.name);
		LinearLayout numbers = (LinearLayout) findViewById(R.id.ll_items);
		// The old buttons are cleared first, so a repeat refresh rebuilds the list and does not
		// append to it.
		numbers.removeAllViews();
		for (PhoneNumber number : contact.numbers) {
			Button invite = new Button(this);
			invite.setText("邀请 " + number.getNumber());
			invite.setOnClickListener(new InviteClickListener(this, number));
			numbers.addView(invite);
		}
	}

	void startInvite(Intent intent) {
		startActivity(intent);
	}
}
