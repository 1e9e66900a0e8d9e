/*
 * Converts simplified Chinese to traditional characters through ICU's Hans-Hant transliterator,
 * and tells whether the default locale's country is Taiwan.
 */
package org.vv.business;

import android.icu.text.Transliterator;

import java.util.Locale;

/** Simplified to traditional Chinese, for users under a Taiwan locale. */
public class ChineseCode {

	/** True when the default locale's country is Taiwan. */
	public static boolean isTW() {
		// Only the country code is compared, so any language set under TW counts.
		return "TW".equals(Locale.getDefault().getCountry());
	}

	/** Returns the text in traditional characters. */
	public static String toLong(String text) {
		return Transliterator.getInstance("Hans-Hant").transliterate(text);
	}
}
