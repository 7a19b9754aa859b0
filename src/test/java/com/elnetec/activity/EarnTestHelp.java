package com.elnetec.activity;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elnetec.snsfree.R;
import com.ixrozo.extralib.account.AccountInfo;
import com.ixrozo.lib.ApiClient;

import org.robolectric.shadows.ShadowDialog;

import stub.server.Account;
import stub.server.StubServer;

/** Test help of the earn area: a logged-in user, and the dialog shown last. */
final class EarnTestHelp
{
    private EarnTestHelp() {}

    static Account login(StubServer server) {
        Account account = server.register("13800000001", "abc123");
        AccountInfo.getInstance().uid = account.uid;
        AccountInfo.getInstance().password = "abc123";
        AccountInfo.getInstance().phone = account.phone;
        ApiClient.getInstance().setCredentials(account.uid, "abc123");
        return account;
    }

    /** Clicks button `which` of the dialog shown last. */
    static void click(int which) {
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.llButtons)).getChildAt(which).performClick();
    }

    /** The message of the dialog shown last, if it is a CustomDialog. */
    static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView view = dialog == null ? null : (TextView) dialog.findViewById(R.id.tvMessage);
        return view == null ? null : view.getText().toString();
    }
}
