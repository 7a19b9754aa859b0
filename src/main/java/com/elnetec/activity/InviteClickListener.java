/*
 * Opens the invite screen for one phone number of the shown contact. The number goes in the
 * "phone" extra, and the launch goes through the activity's startInvite.
 */
package com.elnetec.activity;

import android.content.Intent;
import android.view.View;

import com.ixrozo.lib.model.PhoneNumber;

final class InviteClickListener implements View.OnClickListener {
    final ContactDetailAct activity;
    private final PhoneNumber contact;

    InviteClickListener(ContactDetailAct contactDetailAct, PhoneNumber phone) {
        activity = contactDetailAct;
        contact = phone;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, InviteActivity.class);
        intent.putExtra("phone", contact.getNumber());
        activity.startInvite(intent);
    }
}
