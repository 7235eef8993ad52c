/*
 * Holds a colour palette's identity and metadata, fixed when a PaletteBuilder builds it, plus a
 * list of MakeupColor entries attached later through setColorSets. Callers fill the builder with
 * chained setters, call build, and then set the colours. Until setColorSets runs, getColorSets
 * returns null. colorCount is stored on its own, and nothing here ties it to the list's size.
 */
package com.renvivel.perfectlib.fennero.camera;

import java.util.List;

public final class Palette
{

   /**
    * Guid number of palette
    */
   private final String paletteGuid;

   /**
    * Guid number of color set
    */
   private final String colorSetGuid;

   /**
    * Number of color of color set
    */
   private final int colorCount;

   /**
    * Source type of palette
    */
   private final PaletteSourceType sourceType;

   /**
    * Guid number of sku
    */
   private final String skuGuid;

   /**
    * Name of color set
    */
   private final String paletteName;

   /**
    * List of color
    */
   private List<MakeupColor> colorSets;

   /**
    * Copies each builder field at this moment, so later builder changes do not affect this
    * palette. The colour list is not part of the builder.
    */
   Palette(PaletteBuilder builder)
   {
      this.paletteGuid = builder.paletteGuid;
      this.colorSetGuid = builder.colorSetGuid;
      this.colorCount = builder.colorCount;
      this.sourceType = builder.sourceType;
      this.skuGuid = builder.skuGuid;
      this.paletteName = builder.paletteName;
   }

   /**
    * Stores the caller's list itself, so later changes the caller makes to that list show through
    * getColorSets.
    */
   public final void setColorSets(List<MakeupColor> colorSets)
   {
      this.colorSets = colorSets;
   }

   /**
    * @return List of all colors in this palette
    */
   public final List<MakeupColor> getColorSets()
   {
      return colorSets;
   }

   public final String getColorSetGuid()
   {
      return colorSetGuid;
   }

   public final String getPaletteName()
   {
      return paletteName;
   }

   /**
    * @return Guid of palette
    */
   public final String getPaletteGuid()
   {
      return paletteGuid;
   }

   /**
    * @return Sku guid
    */
   public final String getSkuGuid()
   {
      return skuGuid;
   }

   /**
    * @return Palette source type
    */
   public final PaletteSourceType getSourceType()
   {
      return sourceType;
   }

   /**
    * paletteName and the colour list are left out of this text, and colorCount can be read only
    * here since it has no getter.
    */
   @Override
   public final String toString()
   {
      StringBuilder sb = new StringBuilder();
      sb.append("Palette [");
      sb.append("paletteGUID='").append(paletteGuid).append("', ");
      sb.append("colorSetGUID='").append(colorSetGuid).append("', ");
      sb.append("colorCount=").append(colorCount).append(", ");
      sb.append("sourceType=").append(sourceType).append(", ");
      sb.append("skuGUID='").append(skuGuid).append("'");
      sb.append("]");
      return sb.toString();
   }

   /**
    * Fields not set before build keep Java defaults: null for the strings and the source type, and
    * zero for colorCount.
    */
   public static final class PaletteBuilder
   {
      String paletteGuid;
      String colorSetGuid;
      int colorCount;
      PaletteSourceType sourceType;
      String skuGuid;
      String paletteName;

      public PaletteBuilder()
      {
      }

      /**
       * Each call creates a new Palette from the current fields, so one builder can produce
       * several palettes.
       */
      public final Palette build()
      {
         return new Palette(this);
      }

      /**
       * Each setter returns this so calls can be chained, e.g. new
       * PaletteBuilder().paletteGuid(g).colorCount(5).build().
       */
      public final PaletteBuilder colorCount(int colorCount)
      {
         this.colorCount = colorCount;
         return this;
      }

      public final PaletteBuilder colorSetGuid(String colorSetGuid)
      {
         this.colorSetGuid = colorSetGuid;
         return this;
      }

      public final PaletteBuilder paletteName(String paletteName)
      {
         this.paletteName = paletteName;
         return this;
      }

      public final PaletteBuilder paletteGuid(String paletteGuid)
      {
         this.paletteGuid = paletteGuid;
         return this;
      }

      public final PaletteBuilder skuGuid(String skuGuid)
      {
         this.skuGuid = skuGuid;
         return this;
      }

      public final PaletteBuilder sourceType(PaletteSourceType sourceType)
      {
         this.sourceType = sourceType;
         return this;
      }
   }
}
