/*
 * Stops a CountDownTimer once its dialog is dismissed, so the timer's remaining ticks and its
 * finish callback no longer run after the dialog is closed.
 */
package com.cyvimex.distance;

import android.content.DialogInterface;
import android.os.CountDownTimer;

/**
 * Listener that cancels a countdown timer on dismiss.
 */
final class CancelTimerOnDismissListener implements DialogInterface.OnDismissListener {
    private final CountDownTimer timer;

    CancelTimerOnDismissListener(final CountDownTimer timer) {
        this.timer = timer;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        timer.cancel();
    }
}
