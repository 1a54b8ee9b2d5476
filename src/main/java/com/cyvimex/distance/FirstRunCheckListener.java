package com.cyvimex.distance;

import android.widget.CompoundButton;

/**
 * Listener that stores "firstRun" preference value if the checkbox in alert dialog is checked.
 */
final class FirstRunCheckListener implements CompoundButton.OnCheckedChangeListener {
    private Main mainActivity;

    FirstRunCheckListener(final Main mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * The stored value is the inverse of the box: checked saves firstRun as false.
     */
    @Override
    public void onCheckedChanged(final CompoundButton checkBox, final boolean isChecked) {
        mainActivity.prefsEditor.putBoolean("firstRun", !isChecked).commit();
    }
}
