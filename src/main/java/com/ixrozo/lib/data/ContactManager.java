/*
 * A lazily created singleton that holds the built-in contacts under its own lock; getContacts
 * hands out a new list of the same Contact objects.
 */
package com.ixrozo.lib.data;

import android.content.Context;
import android.content.Intent;

import com.ixrozo.lib.model.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人管理：内置联系人（客服等）排在最前
 */
public final class ContactManager {

	private static ContactManager instance;

	private final List<Contact> builtIn = new ArrayList<Contact>();

	public static synchronized ContactManager getInstance() {
		if (instance == null) {
			instance = new ContactManager();
		}
		return instance;
	}

	public synchronized List<Contact> getContacts() {
		return new ArrayList<Contact>(builtIn);
	}

	/** 设置内置联系人（id依次为-1, -2...），并广播"com.ixrozo.contact.update" */
	public synchronized void setBuiltInContacts(Context context, List<Contact> contacts) {
		builtIn.clear();
		for (Contact contact : contacts) {
			// The list size before each add gives the id, so the first contact gets -1 and the
			// second -2; ids restart each time the list is set again.
			contact.id = -1 - builtIn.size();
			builtIn.add(contact);
		}
		context.sendBroadcast(new Intent("com.ixrozo.contact.update"));
	}
}
