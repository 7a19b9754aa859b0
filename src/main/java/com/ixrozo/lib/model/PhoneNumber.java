/*
 * An immutable number with its type and id; getNumber returns the number field.
 */
package com.ixrozo.lib.model;

/** 联系人的一个号码 */
public final class PhoneNumber {

	public final String number;
	public final int type;
	public final int id;

	public PhoneNumber(String number, int type, int id) {
		this.number = number;
		this.type = type;
		this.id = id;
	}

	public String getNumber() {
		return number;
	}
}
