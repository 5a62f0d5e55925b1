/*
 * Keeps the stored int in value. It is read when the setting is first attached and shown on the
 * bar each time the view is bound. It changes only when the user drags the bar and the change
 * listener accepts the new number.
 */
package com.obvario.mountainspring.pro;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A setting shown as a SeekBar under its title. It stores an int under its key and hands its
 * change listener an Integer. The maximum is android:max from the xml.
 */
public class SeekBarPreference extends Preference implements SeekBar.OnSeekBarChangeListener {

	private final int max;
	private int value;

	public SeekBarPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		max = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "max", 10);
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		return a.getInt(index, 0);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue) {
		// Without a persisted value, the xml default is used; otherwise the stored int is used,
		// with the current field as its fallback.
		value = restorePersistedValue ? getPersistedInt(value) : (Integer) defaultValue;
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(super.onCreateView(parent));
		SeekBar seekBar = new SeekBar(getContext());
		seekBar.setMax(max);
		seekBar.setOnSeekBarChangeListener(this);
		layout.addView(seekBar);
		return layout;
	}

	@Override
	protected void onBindView(View view) {
		// Child 1 is the SeekBar that onCreateView adds after the title view. Setting its progress
		// shows the kept value, and because code sets it, nothing is stored.
		super.onBindView(view);
		((SeekBar) ((ViewGroup) view).getChildAt(1)).setProgress(value);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Progress set by code is ignored, and a listener that returns false leaves both the field
		// and the store unchanged.
		if (fromUser && callChangeListener(progress)) {
			value = progress;
			persistInt(progress);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
