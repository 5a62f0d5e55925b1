/*
 * Behaves exactly as a ListPreference. Its only constructor takes xml attributes, so it is built
 * from the settings xml rather than in code.
 */
package com.obvario.mountainspring.pro;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * A list setting whose icon shows the chosen value (Preferences.selectIcon sets it).
 */
public class ImageListPreference extends ListPreference {

	public ImageListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
