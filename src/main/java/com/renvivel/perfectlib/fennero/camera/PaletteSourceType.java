/*
 * Names the four origins a Palette can record for itself.
 */
package com.renvivel.perfectlib.fennero.camera;

public enum PaletteSourceType
{
   DEFAULT,

   DOWNLOAD,

   CUSTOM,

   SKU
}
