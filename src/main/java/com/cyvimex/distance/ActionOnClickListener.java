package com.cyvimex.distance;

import android.content.DialogInterface;

/**
 * Listener for the action in alert dialog that opens the quick tour.
 */
final class ActionOnClickListener implements DialogInterface.OnClickListener {
    private Main mainActivity;

    ActionOnClickListener(final Main mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Any button index starts the quick tour; which button was pressed is ignored.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        Main.showQuickTour(mainActivity);
    }
}
