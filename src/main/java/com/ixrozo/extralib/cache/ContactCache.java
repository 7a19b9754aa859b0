/*
 * Holds one shared cache position, created on first request under the class lock.
 */
package com.ixrozo.extralib.cache;

/** 联系人列表的缓存位置；-1表示需要重新读取 */
public final class ContactCache {

	private static ContactCache instance;

	public int cacheIndex = -1;

	public static synchronized ContactCache getInstance() {
		if (instance == null) {
			instance = new ContactCache();
		}
		return instance;
	}
}
