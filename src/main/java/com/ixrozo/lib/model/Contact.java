/*
 * A mutable contact record; numbers starts empty and is filled in place, and deletable starts
 * true.
 */
package com.ixrozo.lib.model;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public final class Contact {

	public long id;
	public String name;
	public final List<PhoneNumber> numbers = new ArrayList<PhoneNumber>();
	public Bitmap photo;
	public String pinyin;
	public String shortPinyin;
	public String sortKey;
	public boolean deletable = true;
}
