/*
 * Handles keys while a dialog is shown. A key-down of menu or back dismisses the dialog and
 * consumes the event. Every other key event, including the release of those two keys, goes to
 * Main's onKeyDown, and its result is returned.
 */
package com.cyvimex.distance;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Listener on dialogs that handles menu and back key presses.
 */
final class DialogKeyListener implements DialogInterface.OnKeyListener {
    private final Dialog dialog;
    private Main mainActivity;

    DialogKeyListener(final Main mainActivity, final Dialog dialog) {
        this.mainActivity = mainActivity;
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(final DialogInterface dialogInterface, final int keyCode,
                         final KeyEvent keyEvent) {
        boolean result;
        if ((keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)
                  && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            // Close the dialog on menu or back press.
            dialog.dismiss();
            result = true;
        } else {
            result = mainActivity.onKeyDown(keyCode, keyEvent);
        }
        return result;
    }
}
