/*
 * Builds two fixed contacts on a worker thread and hands them to ContactManager as built-in
 * contacts for the application. Both share the same sort key. The news entry goes into the list
 * first and the support entry second.
 */
package com.elnetec.activity;

import com.elnetec.snsfree.R;
import com.elnetec.util.CommonUtils;
import com.ixrozo.lib.data.ContactManager;
import com.ixrozo.lib.model.Contact;
import com.ixrozo.lib.model.PhoneNumber;

import java.util.ArrayList;
import java.util.List;

final class SupportListThread extends Thread {

	final ElnetecApplication application;
	
	SupportListThread(ElnetecApplication application) {
		this.application = application;
	}
	
    @Override
    public final void run() {
		ContactManager contactManager = ContactManager.getInstance();
        ElnetecApplication context = ElnetecApplication.instance;
        List<Contact> channels = new ArrayList<Contact>();
      
        Contact office = new Contact();
        office.name = "示例客服";
        office.numbers.add(new PhoneNumber("075500000000", 0, 0));
        // Photos load from drawable resources through CommonUtils.loadImage, using the static
        // application instance as context.
        office.photo = CommonUtils.loadImage(context, R.drawable.ic_kefu_head);
        office.pinyin = "ShiLiKeFu";
        office.shortPinyin = "SLKF";
        office.sortKey = "\u2605";
        // Only the support contact is set non-deletable; the news contact keeps the Contact
        // default.
        office.deletable = false;
        
        Contact news = new Contact();
        news.name = "58资讯";
        news.numbers.add(new PhoneNumber("58", 0, 0));
        news.photo = CommonUtils.loadImage(context, R.drawable.logo_58_icon);
        news.pinyin = "58ZiXun";
        news.shortPinyin = "58ZX";
        news.sortKey = "\u2605";
        
        channels.add(news);
        channels.add(office);
        
        contactManager.setBuiltInContacts(this.application, channels);
    }
	
}
