/*
 * A bottom panel that slides in after layout and slides out before the screen finishes. Touching
 * outside the panel, the back key and the close button are all handled by listeners built with
 * this activity. The "open" button starts the class named in the "class" extra.
 */
package com.elnetec.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.elnetec.snsfree.R;

/**
 * 弹出式界面：内容从下方滑入，关闭时先动画退出再结束；Intent的extra "class"指定"打开"按钮启动的界面
 */
public class DialogAct extends BaseActivity {

	/**
	 * The panel that the enter and exit animations run on.
	 */
	View contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_act);
		contentView = findViewById(R.id.content);
		findViewById(R.id.dialog_root).setOnClickListener(new FinishClickListener(this));
		findViewById(R.id.btnBack).setOnClickListener(new DialogBackClickListener(this));
		findViewById(R.id.btnClose).setOnClickListener(new CloseClickListener(this));
		findViewById(R.id.btnSignin).setOnClickListener(new SigninClickListener(this));
		View start = findViewById(R.id.btnStart);
		try {
			// When the extra is missing or names no loadable class, Class.forName throws, and the
			// catch hides the button.
			start.setOnClickListener(new ActivityStartClickListener(this, Class.forName(getIntent().getStringExtra("class"))));
		} catch (Exception e) {
			start.setVisibility(View.GONE);
		}
		// Posted so the enter animation starts once the panel has been laid out.
		contentView.post(new EnterAnimationRunnable(this));
	}

	@Override
	public void onBackPressed() {
		// Back goes through the exit animation instead of finishing at once.
		close();
	}

	void close() {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.translucent_exit);
		// Fill-after keeps the panel at its final position until finish, so it does not jump back
		// before the screen closes.
		animation.setFillAfter(true);
		animation.setAnimationListener(new DialogFadeListener(this));
		contentView.startAnimation(animation);
	}

	void onCloseAnimationEnd() {
		finish();
	}
}
