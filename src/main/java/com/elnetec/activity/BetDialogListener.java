/*
 * Handles the bet dialog's buttons. It clears the highlight and shows the result panel, then
 * button 0 places a new bet and button 1 resets the game.
 */
package com.elnetec.activity;

import android.view.View;

import com.elnetec.view.CustomDialog;
import com.elnetec.view.DialogButtonListener;

final class BetDialogListener implements DialogButtonListener {
	final LuckbetGameAct activity;

	BetDialogListener(LuckbetGameAct activity) {
		this.activity = activity;
	}

	@Override
	public final void onButtonClick(CustomDialog dialog, int button) {
		activity.highlightPlayer(-1);// 清除选中状态
		activity.resultLayout.setVisibility(View.VISIBLE);

		// 继续游戏
		if (button == 0) {
			activity.placeBet();
		}
		// 退出游戏
		if (button == 1) {
			activity.reset();
		}
	}
}
