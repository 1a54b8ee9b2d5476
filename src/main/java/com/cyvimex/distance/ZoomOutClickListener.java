/*
 * Steps the camera zoom out by two levels, never below 0, writes it to the camera and recomputes
 * Main's zoomFactor. The factor comes from Native.c or from the camera's zoom ratio list. Zoom in
 * is enabled first, and zoom out is disabled at level 0.
 */
package com.cyvimex.distance;

import android.view.View;

/**
 * Listener for the zoom down button.
 */
final class ZoomOutClickListener implements View.OnClickListener {
    private Main mainActivity;

    ZoomOutClickListener(final Main mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onClick(final View view) {
      if (mainActivity.camera != null) {
        mainActivity.zoomUpButton.setEnabled(true);
        // For example, at currentZoom 1 the new level is 0, not -1, and zoom out is then disabled.
        mainActivity.currentZoom = Math.max(mainActivity.currentZoom - 2, 0);
        mainActivity.cameraParams.setZoom(mainActivity.currentZoom);
        try {
          mainActivity.camera.setParameters(mainActivity.cameraParams);
          if (mainActivity.fixedZoomValues) {
            mainActivity.zoomFactor = Native.c(mainActivity.zoomRatio, mainActivity.maxZoom, mainActivity.currentZoom);
          } else {
            // Zoom ratios are percentages, so a ratio of 200 gives a factor of 2.0.
            mainActivity.zoomFactor = mainActivity.cameraParams.getZoomRatios().get(mainActivity.currentZoom) / 100.0;
          }
          if (mainActivity.currentZoom == 0) {
            mainActivity.zoomDownButton.setEnabled(false);
          }
        } catch (RuntimeException e) {
          // Zoom failed.
        }
      }
    }
}
