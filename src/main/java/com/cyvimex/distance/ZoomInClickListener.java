/*
 * Steps the camera zoom in by two levels, capped at maxZoom, writes it to the camera and
 * recomputes Main's zoomFactor. The factor comes from Native.c or from the camera's zoom ratio
 * list. Zoom out is enabled first, and zoom in is disabled once the maximum is reached.
 */
package com.cyvimex.distance;

import android.view.View;

/**
 * Listener for the zoom up button.
 */
final class ZoomInClickListener implements View.OnClickListener {
  private Main mainActivity;

  ZoomInClickListener(final Main mainActivity) {
    this.mainActivity = mainActivity;
  }

  @Override
  public void onClick(final View view) {
    if (mainActivity.camera != null) {
      mainActivity.zoomDownButton.setEnabled(true);
      // For example, at currentZoom 9 with maxZoom 10 the new level is 10, not 11, and zoom in is
      // then disabled.
      mainActivity.currentZoom = Math.min(mainActivity.currentZoom + 2, mainActivity.maxZoom);
      mainActivity.cameraParams.setZoom(mainActivity.currentZoom);
      try {
        mainActivity.camera.setParameters(mainActivity.cameraParams);
        if (mainActivity.fixedZoomValues) {
          mainActivity.zoomFactor = Native.c(mainActivity.zoomRatio, mainActivity.maxZoom, mainActivity.currentZoom);
        } else {
          // Zoom ratios are percentages, so 150 gives a factor of 1.5.
          mainActivity.zoomFactor = mainActivity.cameraParams.getZoomRatios().get(mainActivity.currentZoom) / 100.0;
        }
        if (mainActivity.currentZoom == mainActivity.maxZoom) {
          mainActivity.zoomUpButton.setEnabled(false);
        }
      } catch (RuntimeException e) {
        // Zoom failed.
      }
    }
  }
}
