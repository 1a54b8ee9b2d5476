package com.cyvimex.distance;

import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Listener for the distance type dialog.
 */
final class DistanceTypeListener implements DialogInterface.OnClickListener {
    private Main mainActivity;

    DistanceTypeListener(final Main mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * which is the chosen list index; it is saved and mirrored into the activity before the layout
     * is changed.
     */
    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Save selection in preferences
      mainActivity.prefsEditor.putInt("distanceType", which).commit();

      // Remember the selected type
      mainActivity.distanceType = which;

      // Align the image to the top or the bottom depending on the selected type
      LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) mainActivity.distanceTypeImage.getLayoutParams();

      // Indexes other than 0 and 1 are still saved but leave gravity and visibility unchanged.
      if (which == 0) {
          params.gravity = Gravity.TOP;
          mainActivity.distanceTypeBottom.setVisibility(View.GONE);
          mainActivity.distanceTypeTop.setVisibility(View.VISIBLE);
      } else if (which == 1) {
          params.gravity = Gravity.BOTTOM;
          mainActivity.distanceTypeTop.setVisibility(View.GONE);
          mainActivity.distanceTypeBottom.setVisibility(View.VISIBLE);
      }
      // The changed params must be set again for the new gravity to take effect.
      mainActivity.distanceTypeImage.setLayoutParams(params);
      // The distance is recomputed only after the new type is stored.
      dialog.dismiss();
      // Update distance info
      Main.updateDistance(mainActivity);
    }
}
