/*
 * Implemented by callers of setButtonListener; it is called just before the dialog closes.
 */
package com.elnetec.view;

/** 对话框按钮点击监听，which为按钮序号（从0开始） */
public interface DialogButtonListener {
	void onButtonClick(CustomDialog dialog, int which);
}
