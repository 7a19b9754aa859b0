package com.elnetec.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.elnetec.snsfree.R;
import com.ixrozo.extralib.account.AccountInfo;

import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 主界面：五个标签（拨号、通讯录、充值、赚话费、个人中心）；拨号标签上显示拨号盘
 */
public class MainTabActivity extends TabActivity implements TabHost.TabContentFactory, View.OnClickListener {

	/** 标签tag；以项目中某个界面类命名的标签显示该界面 */
	static final List<String> TABS = Arrays.asList("KeypadActivity", "ContactsActivity",
			"RechargeActivity", "EarnActivity", "UserCenterActivity");
	private static final int[] BUTTONS = {R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5};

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
		int index = intent.getIntExtra("tab", 0);
		if (tabButtons.get(index).getId() != currentTabId) {
			tabButtons.get(index).performClick();
		}
	}

	/** Plain content of a tab that names no screen. */
	@Override
	public View createTabContent(String tag) {
		TextView view = new TextView(this);
		view.setText(((TextView) findViewById(BUTTONS[TABS.indexOf(tag)])).getText());
		return view;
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
