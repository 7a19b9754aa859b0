/*
 * Builds the main screen as a TabHost with one tab per TABS tag, plus a row of five buttons that
 * switch tabs through TabClickListener. A tag that names a class in this package gets that
 * activity as its content. Otherwise this activity, acting as TabContentFactory, builds the
 * content in createTabContent. The tab to show comes from the intent's "tab" extra, both at
 * creation and in onNewIntent. The static current lets hideKeypad reach the live instance.
 */
package com.elnetec.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.elnetec.snsfree.R;
import com.ixrozo.extralib.account.AccountInfo;
import com.ixrozo.lib.data.CallLogManager;
import com.ixrozo.lib.data.ContactManager;
import com.ixrozo.lib.model.Contact;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 主界面：五个标签（拨号、通讯录、充值、赚话费、个人中心）；拨号标签上显示拨号盘
 */
public class MainTabActivity extends TabActivity implements TabHost.TabContentFactory, View.OnClickListener,
		AdapterView.OnItemClickListener {

	/** 标签tag；以项目中某个界面类命名的标签显示该界面 */
	static final List<String> TABS = Arrays.asList("KeypadActivity", "ContactsActivity",
			"RechargeActivity", "EarnActivity", "UserCenterActivity");
	/**
	 * Kept in the same order as TABS: BUTTONS[i] switches to TABS.get(i), and createTabContent
	 * relies on this to find a tab's button text.
	 */
	private static final int[] BUTTONS = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5};

	/**
	 * Set in onCreate; hideKeypad dereferences it, so it must not run before the first onCreate.
	 */
	static MainTabActivity current;

	TabHost tabHost;
	int currentTabId;
	boolean keypadShown;
	final List<View> tabButtons = new ArrayList<View>();
	/** 闪遇: the video chat app and where it is downloaded from */
	final String videoChatPackage = "com.elnetec.videochat";
	String videoChatUrl;
	private View keypad;
	private EditText numberField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_tab);
		current = this;
		// resolve() with a path that starts with "/" keeps the scheme and host of server_url and
		// replaces its whole path with /download/videochat.apk.
		videoChatUrl = URI.create(getString(R.string.server_url)).resolve("/download/videochat.apk").toString();
		keypad = findViewById(R.id.keypad);
		numberField = (EditText) findViewById(R.id.etNumber);
		findViewById(R.id.btnCall).setOnClickListener(this);
		TabClickListener listener = new TabClickListener(this);
		findViewById(R.id.rlVideoChat).setOnClickListener(listener);
		for (int id : BUTTONS) {
			View button = findViewById(id);
			button.setOnClickListener(listener);
			tabButtons.add(button);
		}
		findViewById(R.id.ivfreeinfo).setVisibility(AccountInfo.getInstance().showFreeInfo ? View.VISIBLE : View.GONE);
		tabHost = getTabHost();
		for (String tag : TABS) {
			TabHost.TabSpec spec = tabHost.newTabSpec(tag).setIndicator(tag);
			try {
				// For the tag "KeypadActivity" this loads com.elnetec.activity.KeypadActivity;
				// when no such class exists, the catch makes this activity the tab's content
				// factory.
				spec.setContent(new Intent(this, Class.forName(getClass().getPackage().getName() + "." + tag)));
			} catch (ClassNotFoundException e) {
				spec.setContent(this);
			}
			tabHost.addTab(spec);
		}
		selectTab(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		selectTab(intent);
	}

	/** Selects the tab of the intent's "tab" extra (0 = keypad) as a click on its button would. */
	private void selectTab(Intent intent) {
		// A missing extra means tab 0; an index outside 0 to 4 makes tabButtons.get throw
		// IndexOutOfBoundsException.
		int index = intent.getIntExtra("tab", 0);
		if (tabButtons.get(index).getId() != currentTabId) {
			// The click is simulated so TabClickListener does the switching exactly as for a tap;
			// the tab already shown is not clicked again.
			tabButtons.get(index).performClick();
		}
	}

	/**
	 * Content of a tab that names no screen: a row per screen that it opens (拨号: the numbers in the
	 * call log, 通讯录: the contacts, 个人中心: the screens of R.array.user_center); 充值 shows its
	 * button's text.
	 */
	@Override
	public View createTabContent(String tag) {
		List<String> rows = new ArrayList<String>();
		// rows and intents stay parallel: the row at position i opens intents.get(i).
		List<Intent> intents = new ArrayList<Intent>();
		if (tag.equals("KeypadActivity")) {
			for (String number : CallLogManager.getInstance().getNumbers(this)) {
				rows.add(number);
				intents.add(new Intent(this, CallogDetailAct.class).putExtra("number", number));
			}
		} else if (tag.equals("ContactsActivity")) {
			for (Contact contact : ContactManager.getInstance().getContacts()) {
				rows.add(contact.name);
				intents.add(new Intent(this, ContactDetailAct.class).putExtra("contact_id", contact.id));
			}
		} else if (tag.equals("UserCenterActivity")) {
			rows.addAll(Arrays.asList(getResources().getStringArray(R.array.user_center)));
			// These eight intents must match R.array.user_center in order, since each row opens
			// the intent at its own position.
			intents.addAll(Arrays.asList(new Intent(this, DisplayActivity.class), new Intent(this, FamilyPhoneActivity.class),
					new Intent(this, GiveRecordAct.class), new Intent(this, LuckbetGameAct.class),
					new Intent(this, ComSetActivity.class), new Intent(this, AdsActivity.class),
					new Intent(this, DialogAct.class).putExtra("class", FreeActionActivity.class.getName()),
					new Intent(this, WebViewActivity.class).putExtra("url", getString(R.string.server_url) + "help.html")));
		} else {
			TextView view = new TextView(this);
			// Reached for any other tag without a class, such as the recharge or earn tab; it
			// shows the text of that tab's button.
			view.setText(((TextView) findViewById(BUTTONS[TABS.indexOf(tag)])).getText());
			return view;
		}
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
		// The list carries its intents as its tag, so onItemClick needs no field to find them.
		list.setTag(intents);
		list.setOnItemClickListener(this);
		return list;
	}

	/** 点击一行：打开它的界面 */
	@SuppressWarnings("unchecked")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The unchecked cast holds because createTabContent, the only code here that sets this
		// listener, tags each list with its List of intents.
		startActivity(((List<Intent>) parent.getTag()).get(position));
	}

	void showKeypad(boolean show) {
		keypadShown = show;
		keypad.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	static void hideKeypad() {
		current.showKeypad(false);
	}

	/** 拨号盘的呼叫按钮：打开CallingActivity，号码在extra "number" */
	@Override
	public void onClick(View view) {
		String number = numberField.getText().toString().trim();
		if (number.length() > 0) {
			Intent intent = new Intent(this, CallingActivity.class);
			intent.putExtra("number", number);
			startActivity(intent);
		}
	}
}
