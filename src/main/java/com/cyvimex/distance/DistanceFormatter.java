/*
 * Turns a distance in millimeters into a short display string in metric or imperial units, chosen
 * by the preference string. The rounding step gets coarser as the distance grows, so the shown
 * precision shrinks with size. Unit suffixes are read once from string resources in the
 * constructor, while yards and miles use fixed English suffixes.
 */
package com.cyvimex.distance;

import android.content.Context;

import java.util.ArrayList;

/**
 * Methods to format distance value.
 */
public final class DistanceFormatter {
  private Context context;

  // Symbols to append to the formatted distance.
  private String meterSuffix;
  private String cmSuffix;
  private String kmSuffix;
  private String ftSuffix;
  private String inchSuffix;

  /**
   * Metric suffixes get a leading space and the inch and foot ones do not, so imperial values
   * print joined to their symbol.
   */
  public DistanceFormatter(final Context context) {
    this.context = context;
    cmSuffix = " " + this.context.getResources().getString(R.string.height_dialog_unit_cm);
    meterSuffix = " " + this.context.getResources().getString(R.string.height_dialog_unit_m);
    kmSuffix = " " + this.context.getResources().getString(R.string.height_dialog_unit_km);
    inchSuffix = this.context.getResources().getString(R.string.height_dialog_unit_in);
    ftSuffix = this.context.getResources().getString(R.string.height_dialog_unit_ft);

    // Create three empty buckets
    buckets = new ArrayList<ArrayList<Float>>(3);
    buckets.add(new ArrayList<Float>());
    buckets.add(new ArrayList<Float>());
    buckets.add(new ArrayList<Float>());
  }

  ArrayList<ArrayList<Float>> buckets;

  /**
   * Format distance value given units selected in preference.
   * @param distance The distance in millimeters to be formatted
   * @param unitPref Unit preference from settings as String ("0": metric, "1": imperial)
   * @return Formatted distance String.
   */
  public String formatDistance(final long distance, final String unitPref) {
    // Fractional part of the calculated distance
    double fracPart;

    // Result String that will be returned by the method.
    String result = "";

    // Each metric branch uses long integer division before Math.round, so the value is truncated
    // to the step rather than rounded. For example, 1234 mm gives 1234 / 20 = 61, and 61 / 50.0 =
    // 1.22 m.
    if (unitPref.equals("0")) {  // Metric units
      if (distance < 500) {
        // Below half a meter the step is 5 mm, shown as half centimeters: 347 mm gives 69 / 2.0 =
        // 34.5 cm.
        result = ((double)Math.round(distance / 5) / 2.0) + cmSuffix;
      } else if (distance < 1000) {
        result = Math.round(distance / 10) + cmSuffix;
      } else if (distance < 2000) {
        result = ((double)Math.round(distance / 20) / 50.0) + meterSuffix;
      } else if (distance < 5000) {
        result = ((double)Math.round(distance / 50) / 20.0) + meterSuffix;
      } else if (distance < 10000) {
        result = ((double)Math.round(distance / 100) / 10.0) + meterSuffix;
      } else if (distance < 20000) {
        result = ((double)Math.round(distance / 200) / 5.0) + meterSuffix;
      } else if (distance < 50000) {
        result = ((double)Math.round(distance / 500) / 2.0) + meterSuffix;
      } else if (distance < 100000) {
        result = Math.round(distance / 1000) + meterSuffix;
      } else if (distance < 200000) {
        // From 100 m upward the value is whole meters times a step factor. For example, 123456 mm
        // gives 123456 / 2000 = 61, and 61 * 2 = 122 m.
        result = (Math.round(distance / 2000) * 2) + meterSuffix;
      } else if (distance < 500000) {
        result = (Math.round(distance / 5000) * 5) + meterSuffix;
      } else if (distance < 1000000) {
        result = (Math.round(distance / 10000) * 10) + meterSuffix;
      } else if (distance < 2000000) {
        // Kilometer branches work the same way: 1234567 mm gives 1234567 / 50000 = 24, and 24 /
        // 20.0 = 1.2 km.
        result = ((double)Math.round(distance / 50000) / 20.0) + kmSuffix;
      } else if (distance < 5000000) {
        result = ((double)Math.round(distance / 100000) / 10.0) + kmSuffix;
      } else if (distance < 10000000) {
        result = ((double)Math.round(distance / 200000) / 5.0) + kmSuffix;
      } else if (distance < 20000000) {
        result = ((double)Math.round(distance / 500000) / 2.0) + kmSuffix;
      } else {
        result = Math.round(distance / 1000000) + kmSuffix;
      }
    } else if (unitPref.equals("1")) {  // Imperial units
      // Imperial values are floating-point, so here Math.round rounds to the nearest value. A yard
      // is taken as 3 feet and a mile as 5280 feet.
      final double inch = distance / 25.4;
      final double foot = inch / 12;
      final double yard = foot / 3;
      final double mile = foot / 5280;

      if (inch < 6) {
        result = (Math.round(inch * 10.0) / 10.0) + inchSuffix;
      } else if (inch < 12) {
        result = (Math.round(inch * 5.0) / 5.0) + inchSuffix;
      } else if (foot <= 4) {
        fracPart = foot - (int)foot;
        result = ((int)foot) + ftSuffix
                     + ((Math.round(fracPart * 24.0) / 2.0 >= 0.5)
                   ? (" " + Math.round(fracPart * 24.0) / 2.0 + inchSuffix)
                   : "");
      } else if (foot <= 10) {
        // Up to 10 ft the leftover is rounded to whole inches and left out when it rounds to zero.
        fracPart = foot - (int)foot;
        result = ((int)foot) + ftSuffix
                     + ((Math.round(fracPart * 12.0) >= 1)
                   ? (" " + (Math.round(fracPart * 12.0)) + inchSuffix)
                   : "");
      } else if (foot <= 20) {
        result = (Math.round(foot * 5.0) / 5.0) + ftSuffix;
      } else if (foot <= 50) {
        result = (Math.round(foot * 2.0) / 2.0) + ftSuffix;
      } else if (yard <= 20) {
        result = (Math.round(yard * 5.0) / 5.0) + " yd";
      } else if (yard <= 50) {
        result = (Math.round(yard * 2.0) / 2.0) + " yd";
      } else if (yard <= 100) {
        result = Math.round(yard) + " yd";
      } else if (yard <= 880) {
        result = (Math.round(yard / 2.0) * 2) + " yd";
      } else if (mile <= 1) {
        result = (Math.round(mile * 50.0) / 50.0) + " mi";
      } else if (mile <= 5) {
        result = (Math.round(mile * 20.0) / 20.0) + " mi";
      } else if (mile <= 10) {
        result = (Math.round(mile * 10.0) / 10.0) + " mi";
      } else if (mile <= 50) {
        result = (Math.round(mile * 2.0) / 2.0) + " mi";
      } else {
        result = Math.round(mile) + " mi";
      }
    }
    // A preference other than "0" or "1" skips both branches, so the empty string is returned.
    return result;
  }
}
