/*
 * Shows toasts for EarnActivity from handler messages. Code 1001 reports a balance taken from the
 * message data, code 1002 shows msg.obj as text, and other codes show nothing. Every message is
 * still passed on to Handler.handleMessage.
 */
package com.elnetec.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class BalanceToastHandler extends Handler {

	final EarnActivity earnActivity;
	
	BalanceToastHandler(EarnActivity earnActivity) {
		this.earnActivity = earnActivity;
	}
	
	@Override
    public final void handleMessage(Message msg) {
        String text = null;
        String unit = null;
        int current = 0;
        switch (msg.what) {
        case 1001:
            // arg1 1 shows only current and unit, arg1 2 also shows the amount from "change", and
            // any other arg1 shows no toast.
            switch (msg.arg1) {
            case 1:
                current = msg.getData().getInt("current");
                unit = msg.getData().getString("unit");
                text = "当前为:" + current + ",单位:" + unit;
                Toast.makeText(this.earnActivity, text,
                        Toast.LENGTH_SHORT).show();
                break;
            case 2:
                current = msg.getData().getInt("current");
                int spend = msg.getData().getInt("change");
                unit = msg.getData().getString("unit");
                text = "已消耗:" + spend + "剩余为:" + current + ",单位:"
                        + unit;
                Toast.makeText(this.earnActivity, text,
                        Toast.LENGTH_SHORT).show();
                break;
            }
            break;
        case 1002:
            // String concatenation turns a null obj into the text "null" instead of throwing.
            text = "" + msg.obj;
            Toast.makeText(this.earnActivity, text, Toast.LENGTH_SHORT)
                    .show();
            break;
        default:
            break;
        }
        super.handleMessage(msg);
    }
	
}
