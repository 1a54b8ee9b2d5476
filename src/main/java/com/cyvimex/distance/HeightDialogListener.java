package com.cyvimex.distance;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

/**
 * Listener for the height dialog.
 */
final class HeightDialogListener implements DialogInterface.OnClickListener {
    private final EditText heightInput;
    private final Spinner unitSpinner;
    private Main mainActivity;

    HeightDialogListener(final Main mainActivity, final EditText heightInput, final Spinner unitSpinner) {
        this.mainActivity = mainActivity;
        this.heightInput = heightInput;
        this.unitSpinner = unitSpinner;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        // Read height input string, if it is able to convert it to a float store new height in app
        // settings and call setHeight().
        try {
            // Empty or non-numeric text throws NumberFormatException and only shows a toast;
            // nothing is saved or changed.
            final float newHeight = Float.valueOf(heightInput.getText().toString());
            // The raw number and spinner position are stored unconverted, the same pair passed to
            // setHeight.
            mainActivity.prefsEditor.putFloat("heightDialogValue", newHeight).
                    putInt("heightDialogUnitInt", unitSpinner.getSelectedItemPosition()).
                    commit();
            mainActivity.setHeight(newHeight, unitSpinner.getSelectedItemPosition());
        } catch (NumberFormatException e) {
            // Invalid height
            Toast.makeText(mainActivity, R.string.invalid_height, Toast.LENGTH_LONG).show();
        }
    }
}
