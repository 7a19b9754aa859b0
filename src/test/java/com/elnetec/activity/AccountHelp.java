package com.elnetec.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elnetec.snsfree.R;
import com.elnetec.util.CommonUtils;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Test help of the account area: dialogs, a stored account, the clock, an SMS. */
final class AccountHelp
{
    private AccountHelp() {}

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage)).getText().toString();
    }

    static void clickDialog(int button) {
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.llButtons)).getChildAt(button).performClick();
    }

    /** Clicks item i of the list that the latest dialog shows under its message. */
    static void chooseInDialog(int i) {
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.tvMessage).getParent();
        ((ListView) content.getChildAt(2)).performItemClick(null, i, i);
    }

    static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    static void store(String uid, String pwd) {
        CommonUtils.getPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("username", uid).putString("password", pwd).commit();
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits for the threads the application starts (built-in contacts, channels, refresh). */
    static void joinStartThreads() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getClass().getName().startsWith("com.elnetec")) thread.join(5000);
        }
    }

    /** SMS_RECEIVED with one SMS-DELIVER PDU from 10690000 in UCS-2. */
    static Intent sms(String body) {
        byte[] head = { 0, 4, 8, (byte) 0x81, 1, (byte) 0x96, 0, 0, 0, 8, 0x42, 0x10, 0x10, 0, 0, 0, 0 };
        byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
        byte[] pdu = Arrays.copyOf(head, head.length + 1 + text.length);
        pdu[head.length] = (byte) text.length;
        System.arraycopy(text, 0, pdu, head.length + 1, text.length);
        return new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { pdu });
    }
}
