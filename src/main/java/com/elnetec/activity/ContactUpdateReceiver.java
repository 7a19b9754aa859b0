/*
 * On the contact-update broadcast, replaces the shown contact with the manager's entry that has
 * the same id. It then redraws the detail view and resets the contact cache index to -1.
 */
package com.elnetec.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixrozo.extralib.cache.ContactCache;
import com.ixrozo.lib.data.ContactManager;
import com.ixrozo.lib.model.Contact;

final class ContactUpdateReceiver extends BroadcastReceiver {
    final ContactDetailAct activity;

    ContactUpdateReceiver(ContactDetailAct contactDetailAct) {
        activity = contactDetailAct;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("com.ixrozo.contact.update")) {
            // Swap in the refreshed copy of the shown contact
            for (Contact item : ContactManager.getInstance().getContacts()) {
                // If no entry has this id, the old contact object stays and is redrawn unchanged.
                if (item.id == activity.contact.id) {
                    activity.contact = item;
                    break;
                }
            }
            activity.refreshView();
            ContactCache.getInstance().cacheIndex = -1;
        }
    }
}
