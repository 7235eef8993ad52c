/*
 * Fills two static tables once, at class load, mapping enum ordinals to fixed case numbers for
 * GetFrameInfoFilter.CaptureFrameType and Functionality. Switches branch on
 * table[value.ordinal()], so they survive reordering of either enum.
 */
package com.renvivel.perfectlib;

import com.torletro.clgpuimage.GetFrameInfoFilter;

// Ordinal lookup tables used by switch statements over these enums.
class FrameTypeSwitchMap {
  static final int[] $SwitchMap$com$torletro$clgpuimage$GetFrameInfoFilter$CaptureFrameType =
      new int[GetFrameInfoFilter.CaptureFrameType.values().length];
  static final int[] $SwitchMap$com$renvivel$perfectlib$Functionality;

  static {
    // Each entry has its own try: a constant missing at run time throws NoSuchFieldError for that
    // entry only, and its slot stays 0, matching no case.
    try {
      $SwitchMap$com$torletro$clgpuimage$GetFrameInfoFilter$CaptureFrameType[
          GetFrameInfoFilter.CaptureFrameType.CAPTURE_SOURCE.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$torletro$clgpuimage$GetFrameInfoFilter$CaptureFrameType[
          GetFrameInfoFilter.CaptureFrameType.CAPTURE_AFTER_MAKEUP_FILTERS.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$torletro$clgpuimage$GetFrameInfoFilter$CaptureFrameType[
          GetFrameInfoFilter.CaptureFrameType.CAPTURE_BOTH.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    // Sized by values() at load time; a constant not listed below reads 0 and falls to a switch's
    // default, while WATCH, say, reads 3.
    $SwitchMap$com$renvivel$perfectlib$Functionality = new int[Functionality.values().length];
    try {
      $SwitchMap$com$renvivel$perfectlib$Functionality[Functionality.NAIL.ordinal()] = 1;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$renvivel$perfectlib$Functionality[Functionality.RING.ordinal()] = 2;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$renvivel$perfectlib$Functionality[Functionality.WATCH.ordinal()] = 3;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$renvivel$perfectlib$Functionality[Functionality.BRACELET.ordinal()] = 4;
    } catch (NoSuchFieldError e) {
    }
    try {
      $SwitchMap$com$renvivel$perfectlib$Functionality[Functionality.JEWELRY.ordinal()] = 5;
    } catch (NoSuchFieldError e) {
    }
  }
}
