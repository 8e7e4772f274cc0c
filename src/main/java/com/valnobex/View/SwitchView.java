package com.valnobex.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * On/off switch drawn by its background (the callers set it); a tap flips the state and tells the
 * listener.
 */
public class SwitchView extends View {
	private boolean open;
	private OnSwitchChangeListener listener;

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public void setSwitchStatus(boolean open) {
		// Sets the state without telling the listener; only a tap notifies.
		this.open = open;
	}

	public void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean performClick() {
		// Flipped before the listener and the click listener run, so both see the new state.
		open = !open;
		if (listener != null) {
			listener.onSwitchChanged(open);
		}
		return super.performClick();
	}

	public interface OnSwitchChangeListener {
		void onSwitchChanged(boolean open);
	}
}
