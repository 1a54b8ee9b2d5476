/* Native library "Distance" that Native.java loads. Angles are in degrees. */
#include <jni.h>
#include <math.h>

/* The distance in mm to an object of the given height in mm seen between the bars. */
JNIEXPORT jlong JNICALL Java_com_cyvimex_distance_Native_a(JNIEnv *env, jclass cls, jint height, jint dType,
		jboolean hasSensor, jfloatArray orientation, jdouble zoomFactor, jdouble viewHeight, jint previewOffset,
		jdouble distanceScale) {
	double phi = 0.0, alpha, d;
	jfloat o[3];

	if (previewOffset <= 0 || viewHeight <= 0) {
		return 0;
	}
	if (hasSensor) {
		(*env)->GetFloatArrayRegion(env, orientation, 0, 3, o);
		phi = atan2(-o[2], sqrt(o[0] * o[0] + o[1] * o[1]));
	}
	/* Half the angle between the bars */
	alpha = atan(previewOffset / viewHeight * distanceScale / zoomFactor);
	if (phi + alpha >= M_PI / 2 || phi - alpha <= -M_PI / 2) {
		return 0;
	}
	d = height / (tan(phi + alpha) - tan(phi - alpha));
	return llround(d / cos(dType == 0 ? phi + alpha : phi - alpha));
}

/* The tangent of half the vertical angle that the preview shows; a wider preview is cropped. */
JNIEXPORT jdouble JNICALL Java_com_cyvimex_distance_Native_b(JNIEnv *env, jclass cls, jdouble horizontalViewAngle,
		jdouble verticalViewAngle, jdouble aspectRatio) {
	double v = tan(verticalViewAngle * M_PI / 360.0), h = tan(horizontalViewAngle * M_PI / 360.0) / aspectRatio;

	return v < h ? v : h;
}

/* The zoom factor at currentZoom, linear from 1 to zoomRatio at maxZoom. */
JNIEXPORT jdouble JNICALL Java_com_cyvimex_distance_Native_c(JNIEnv *env, jclass cls, jdouble zoomRatio, jint maxZoom,
		jint currentZoom) {
	if (maxZoom == 0) {
		return 1.0;
	}
	return 1.0 + (zoomRatio - 1.0) * currentZoom / maxZoom;
}
