/*
 * Loads the native library named Distance when the class is first initialized and declares three
 * static methods whose bodies that library supplies.
 */
package com.cyvimex.distance;

public class Native {
	
	static {
        System.loadLibrary("Distance");
    }
	
	public static native long a(int height, int dType, boolean hasSensor, float[] orientation, double zoomFactor, double viewHeight, int previewOffset, double distanceScale);
	
	public static native double b(double horizontalViewAngle, double verticalViewAngle, double aspectRatio);
	
	public static native double c(double zoomRatio, int maxZoom, int currentZoom);
}
