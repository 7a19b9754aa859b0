/*
 * Checks the family-number binding with QueryFamilyTask and, through updateStatus, shows either
 * the bound number or a form to add one. Adding goes from a confirmation dialog to
 * onFamilyNoConfirmed and AddFamilyTask; on success the binding is queried again. The message and
 * the bound phone are read from the "family.msg" and "family.phone" settings.
 */
package com.elnetec.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elnetec.snsfree.R;
import com.elnetec.view.CustomDialog;

/**
 * 亲情号码：查询绑定状态，未绑定时可添加。
 */
public final class FamilyPhoneActivity extends BaseActivity implements View.OnClickListener {

	private TextView msgView;
	private View formView;
	private EditText numberEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family);
		msgView = (TextView) findViewById(R.id.tv_family_msg);
		formView = findViewById(R.id.ll_family_form);
		numberEdit = (EditText) findViewById(R.id.et_family_no);
		findViewById(R.id.btn_family_add).setOnClickListener(this);

		// The query runs on every creation, so the screen is shown as the settings last left it
		// until the task reports.
		new QueryFamilyTask(this).execute();
	}

	/** Status 1: the bound number shows; otherwise the form to add one. */
	void updateStatus(int status) {
		String msg = getSettings().getString("family.msg", "");
		// With status 1 this shows the message, "：" and the stored phone; with any other status,
		// only the message.
		msgView.setText(status == 1 ? msg + "：" + getSettings().getString("family.phone", "") : msg);
		formView.setVisibility(status == 1 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// Trimmed only; an empty field still reaches the confirmation dialog.
		String familyNo = numberEdit.getText().toString().trim();
		CustomDialog dialog = showOptionDialog("确定将" + familyNo + "绑定为亲情号码吗？", "取消",
				new String[] {"确定"});
		// The number is held from this click, so later edits to the field do not change what is
		// submitted.
		dialog.setButtonListener(new FamilyAddDialogListener(this, familyNo));
	}

	void onFamilyNoConfirmed(String familyNo) {
		showProgress("正在提交...");
		new AddFamilyTask(this, familyNo).execute();
	}

	void onFamilyNoAdded() {
		showToast("亲情号码绑定成功");
		// Queried again so the screen shows the new binding.
		new QueryFamilyTask(this).execute();
	}

	void showFailure(String msg) {
		// An empty or null message falls back to a general failure text.
		showAlert("提示", TextUtils.isEmpty(msg) ? "绑定失败，请稍后再试" : msg);
	}

}
