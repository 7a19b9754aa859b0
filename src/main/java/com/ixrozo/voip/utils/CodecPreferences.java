package com.ixrozo.voip.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The codecs the SIP service lists (key "codecs", separated by '|') and their priorities per band
 * ("nb" narrow, "wb" wide), kept in the service's codec preferences.
 */
public final class CodecPreferences {
	private final SharedPreferences prefs;

	public CodecPreferences(Context context) {
		prefs = context.getSharedPreferences("voip_codecs", Context.MODE_PRIVATE);
	}

	public String[] getCodecs() {
		String codecs = prefs.getString("codecs", "");
		return codecs.length() == 0 ? new String[0] : TextUtils.split(codecs, "\\|");
	}

	public void setCodecPriority(String codec, String band, String priority) {
		prefs.edit().putString("codec_" + band + "_" + codec, priority).apply();
	}
}
