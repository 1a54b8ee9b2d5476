package com.cyvimex.distance;

import android.content.DialogInterface;

/**
 * Listener that does nothing when clicked
 */
final class NoOpClickListener implements DialogInterface.OnClickListener {
    /**
     * The dialog still closes on its own after the button click.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int id) {
        // Just close the dialog without taking action.
    }
}
