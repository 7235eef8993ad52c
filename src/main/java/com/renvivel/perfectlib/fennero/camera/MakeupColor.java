/*
 * Models one makeup colour: the packed Android colour int, its red, green and blue channels split
 * out by the constructors, and a ColorParams bundle of level, shimmer, shine, glow, coverage and
 * smoothing settings. Equality depends on the colour int and the two level settings, and hashing
 * on the colour int alone. The nested ColorParams also has static helpers. They normalise
 * comma-separated engine-colour text into eight slots and turn the settings into a JSONObject of
 * string values, leaving out those marked unset.
 */
package com.renvivel.perfectlib.fennero.camera;

import app.prefs.Logger2;

import android.graphics.Color;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents a single, solid color makeup. It contains the "native" color value as
 * defined in Android, but it also parses out the Red, Green, and Blue components for various
 * purposes.
 */
public final class MakeupColor
{
   /**
    * The parsed values of the color
    */
   private final ColorParams params = new ColorParams();

   /**
    * Stays -1 unless the full or copy constructor supplies a source id or setSourceId changes it.
    */
   private int sourceId = -1;

   /**
    * The primary color value for the variation. This is the "native" color value as
    * defined in Android.
    */
   public int color;

   /**
    * The parsed Red component of the source color
    */
   private int red;
   
   /**
    * The parsed Green component of the source color
    */
   private int green;
   
   /**
    * The parsed Blue component of the source color
    */
   private int blue;

   /**
    * Stays null unless the full or copy constructor sets it.
    */
   private String colorName;

   /**
    * Leaves every ColorParams setting at its field default, for example levelMax -1 and
    * glowIntensity -1000.
    */
   public MakeupColor(int color)
   {
      this.color = color;
      splitChannels(color);
   }

   /**
    * Starts from the single-colour constructor so the channels are split, then overwrites the
    * defaults. The engineColor array is kept by reference, not copied.
    */
   public MakeupColor(int color, int sourceId, String colorName, int maxLevel, int defaultLevel, boolean hasShimmer, int shimmerIntensity, int[] engineColor, int shineIntensity, String hairDyeMode, int glowIntensity, int coverageIntensity, int skinSkinSmoothIntensity, int shimmerDens, int shimmerGranul)
   {
      this(color);
      this.sourceId = sourceId;
      this.colorName = colorName;
      params.levelMax = maxLevel;
      params.levelDefault = defaultLevel;
      params.shimmer = hasShimmer;
      params.shimmerIntensity = shimmerIntensity;
      params.engineColor = engineColor;
      params.shineIntensity = shineIntensity;
      params.hairDyeMode = hairDyeMode;
      params.glowIntensity = glowIntensity;
      params.coverageIntensity = coverageIntensity;
      params.skinSmoothIntensity = skinSkinSmoothIntensity;
      params.shimmerDensity = shimmerDens;
      params.shimmerGranularity = shimmerGranul;
   }

   /**
    * Copies each setting from cs. A null cs yields colour 0, sourceId -1, a null name and default
    * settings, the same as new MakeupColor(0).
    */
   public MakeupColor(MakeupColor cs)
   {
      this(0);

      if (cs != null)
      {
         sourceId = cs.getSourceId();
         color = cs.getColor();
         colorName = cs.getColorName();
         params.levelMax = cs.getLevelMax();
         params.levelDefault = cs.getLevelDefault();
         params.shimmer = cs.isShimmer();
         params.shimmerIntensity = cs.getShimmerIntensity();
         // The copy shares the same engineColor array as cs, so changing an element through either
         // object shows in both.
         params.engineColor = cs.getEngineColor();
         params.shineIntensity = cs.getShineIntensity();
         // hairDyeMode has no getter, so it is read straight from the source's params, which this
         // class can access.
         params.hairDyeMode = cs.params.hairDyeMode;
         params.glowIntensity = cs.getGlowIntensity();
         params.coverageIntensity = cs.getCoverageIntensity();
         params.skinSmoothIntensity = cs.getSkinSmoothIntensity();
         params.shimmerDensity = cs.getShimmerDensity();
         params.shimmerGranularity = cs.getShimmerGranularity();

         // The channels must be split again because this(0) set them from colour 0. Without this
         // step, getRed, getGreen and getBlue would return 0 for any copy.
         splitChannels(color);
      }
   }
   
   /**
    * Stores the colour's channels, e.g. 0xFF336699 gives red 51, green 102 and blue 153; the alpha
    * byte is not kept.
    */
   private void splitChannels(int color)
   {
      int r = Color.red(color);
      int g = Color.green(color);
      int b = Color.blue(color);

      //avoid crash
      this.red = (r < 0 || r >= 256) ? 0 : r;
      this.green = (g < 0 || g >= 256) ? 0 : g;
      this.blue = (b < 0 || b >= 256) ? 0 : b;
   }

   public final int getBlue()
   {
      return blue;
   }

   public final int getColor()
   {
      return color;
   }

   /**
    * Always gives eight uppercase hex digits including alpha. A negative int prints as unsigned,
    * so 0xFF000000 gives "FF000000".
    */
   public final String getHexString()
   {
      return String.format("%08X", color);
   }

   public final int getCoverageIntensity()
   {
      return params.coverageIntensity;
   }

   /**
    * Only the colour int, default level and max level take part. Two entries that differ only in
    * sourceId, name, shimmer or other settings are equal.
    */
   @Override
   public final boolean equals(Object o)
   {
      if (o == this)
      {
         return true;
      }

      if (!(o instanceof MakeupColor))
      {
         return false;
      }

      final MakeupColor that = (MakeupColor) o;
      return this.color == that.getColor() &&
             this.getLevelDefault() == that.getLevelDefault() &&
             this.getLevelMax() == that.getLevelMax();
   }

   /**
    * Returns the stored array itself, so a caller writing to it changes this colour's settings.
    */
   public final int[] getEngineColor()
   {
      return params.engineColor;
   }

   public final int getGreen()
   {
      return green;
   }

   public final int getGlowIntensity()
   {
      return params.glowIntensity;
   }

   /**
    * Hashing only the colour int stays consistent with equals, since equal objects share a colour.
    * setIntensity can change equality without changing the hash.
    */
   @Override
   public final int hashCode()
   {
      return color;
   }

   public final int getSourceId()
   {
      return sourceId;
   }

   public final int getLevelDefault()
   {
      return params.levelDefault;
   }

   public final int getLevelMax()
   {
      return params.levelMax;
   }

   public final int getRed()
   {
      return red;
   }

   public final String getColorName()
   {
      return colorName;
   }

   public final int getShimmerDensity()
   {
      return params.shimmerDensity;
   }

   public final int getShimmerGranularity()
   {
      return params.shimmerGranularity;
   }

   public final int getShimmerIntensity()
   {
      return params.shimmerIntensity;
   }

   public final int getShineIntensity()
   {
      return params.shineIntensity;
   }

   public final int getSkinSmoothIntensity()
   {
      return params.skinSmoothIntensity;
   }

   public final boolean isShimmer()
   {
      return params.shimmer;
   }

   public final void setSourceId(int sourceId)
   {
      this.sourceId = sourceId;
   }

   public final void setShimmerIntensity(int shimmerIntensity)
   {
      this.params.shimmerIntensity = shimmerIntensity;
   }

   public final void setShineIntensity(int shineIntensity)
   {
      this.params.shineIntensity = shineIntensity;
   }

   /**
    * Sets the colour's intensity, its default level (what getLevelDefault reads).
    */
   public final void setIntensity(int intensity)
   {
      // Because equals compares levelDefault, changing the intensity can make this colour stop
      // matching one it equalled before.
      this.params.levelDefault = intensity;
   }

   /**
    * Holds per-colour settings whose defaults mean unset: -1 for most ints, -1000 for glow and
    * skin smoothing, false for shimmer, and null for engineColor and hairDyeMode.
    */
   public static class ColorParams
   {
      /**
       * Marks an engine-colour slot with no value; formatEngineColor writes such slots as empty
       * text between commas.
       */
      private static int UNSET_VALUE = -1;
      /**
       * Parsed engine colours always have this many slots, so formatting an array of one to eight
       * entries produces seven commas.
       */
      private static int ENGINE_COLOR_SIZE = 8;
      
      int levelMax = -1;
      int levelDefault = -1;
      boolean shimmer;
      int shimmerIntensity = -1;
      int[] engineColor;
      int shineIntensity = -1;
      String hairDyeMode;
      int glowIntensity = -1000;
      int coverageIntensity = -1;
      int skinSmoothIntensity = -1000;
      int shimmerDensity = -1;
      int shimmerGranularity = -1;

      //=============================================
      // Utilities
      //=============================================

      public static String parseEngineColor(String engineColorString)
      {
         // A null string is logged and, like an empty one, gives an empty result rather than eight
         // unset slots.
         if (engineColorString == null)
         {
            Logger2.info("YMKPrimitiveData", "formatEngineColorString(), Info. engineColorString is null");
            return "";
         }

         if (engineColorString.isEmpty())
         {
            return "";
         }

         // split drops trailing empty pieces, so "1,2,," yields only two pieces and the remaining
         // slots become unset. Pieces past the eighth are ignored.
         final String[] split = engineColorString.split(",");

         int[] engineColorArray = new int[ENGINE_COLOR_SIZE];

         for (int i = 0; i < engineColorArray.length; i++)
         {
            if (i < split.length && split[i] != null && !split[i].isEmpty())
            {
               // parseInt does not trim, so a piece such as " 5", or any non-number, throws
               // NumberFormatException out of this method.
               engineColorArray[i] = Integer.parseInt(split[i]);
            }
            else
            {
               engineColorArray[i] = UNSET_VALUE;
            }
         }

         // Re-formats the slots into canonical eight-slot text, e.g. "10,20" becomes
         // "10,20,,,,,,".
         return formatEngineColor(engineColorArray);
      }
      
      /**
       * Writes eight comma-separated slots and leaves out values equal to UNSET_VALUE, so an
       * explicit -1 cannot be told apart from a missing entry. A null array is logged and gives an
       * empty string.
       */
      public static String formatEngineColor(int[] engineColor)
      {
         if (engineColor == null)
         {
            Logger2.error("YMKPrimitiveData", "formatEngineColorString(), Info. engineColor is null");
            return "";
         }

         StringBuilder builder = new StringBuilder();

         // Slots beyond the array's length are written empty, so {1,2,3} gives "1,2,3,,,,,".
         for (int i = 0; i < ENGINE_COLOR_SIZE; i++)
         {
            if (i < engineColor.length)
            {
               if (engineColor[i] != UNSET_VALUE)
               {
                  builder.append(engineColor[i]);
               }
            }
            // The comma is skipped only after the array's last element, which for an eight-element
            // array is the final slot.
            if (i != engineColor.length - 1)
            {
               builder.append(",");
            }
         }

         // Seven commas alone means all eight slots were unset, and that case is returned as an
         // empty string.
         if (",,,,,,,".equals(builder.toString()))
         {
            return "";
         }

         return builder.toString();
      }
      
      /**
       * Unlike parseEngineColor, always returns an eight-slot array. Null is treated as empty, and
       * empty input gives all slots UNSET_VALUE. A non-numeric piece still throws
       * NumberFormatException.
       */
      public static int[] parseEngineColorArray(String engineColorString)
      {
         
         if(engineColorString==null) engineColorString = "";
         final String[] split = engineColorString.split(",");

         int[] engineColorArray = new int[ENGINE_COLOR_SIZE];

         for (int i = 0; i < engineColorArray.length; i++)
         {
            if (i < split.length && split[i] != null && !split[i].isEmpty())
            {
               engineColorArray[i] = Integer.parseInt(split[i]);
            }
            else
            {
               engineColorArray[i] = UNSET_VALUE;
            }
         }

         return engineColorArray;
      }
      
      /**
       * Converts typed settings into the strings buildJsonObject expects. Each unset marker
       * becomes an empty string, so that key is left out.
       */
      public static JSONObject buildJsonParams(int levelMax, int levelDefault, boolean isShimmer, int shimmerIntensity, String engineColorString,
                                           int shineIntensity, String hairDyeMode, int glowIntensity, int coverageIntensity,
                                           int skinSmoothIntensity, int shimmerDensity, int shimmerGranularity)
      {
         
         // Normalises the engine colour to eight-slot text. An all-unset or empty input becomes
         // empty, and the engine_color key is dropped.
         engineColorString = parseEngineColor(engineColorString);
         // Levels count only when positive, so 0 or -1 drops the key. For example, levelMax 100
         // with levelDefault 0 writes only level_max "100".
         String strLevelMax = levelMax > 0 ? String.valueOf(levelMax) : "";
         String strLevelDefault = levelDefault > 0 ? String.valueOf(levelDefault) : "";
         // The shimmer flag, shimmer intensity and shine intensity are not checked for an unset
         // marker and are always written, so an unset shimmer intensity appears as "-1".
         String strIsShimmer = String.valueOf(isShimmer);
         String strShimmerIntensity = String.valueOf(shimmerIntensity);
         String strShineIntensity = String.valueOf(shineIntensity); 
         // Glow is dropped only at -1000, its field default, so ordinary negative glow values are
         // still written.
         String strGlowIntensity = glowIntensity != -1000 ? String.valueOf(glowIntensity) : "";
         // Coverage, density and granularity are dropped at -1, matching their field defaults.
         String strCoverageIntensity = coverageIntensity != -1 ? String.valueOf(coverageIntensity) : "";
         // Skin smooth is omitted at -1000, matching its field default, since real values may be
         // negative.
         String strSkinSkinSmoothIntensity = skinSmoothIntensity != -1000 ? String.valueOf(skinSmoothIntensity) : "";
         String strShimmerDensity = shimmerDensity != -1 ? String.valueOf(shimmerDensity) : "";
         String strShimmerGranularity = shimmerGranularity != -1 ? String.valueOf(shimmerGranularity) : "";
         
         JSONObject jsonObject = buildJsonObject(strLevelMax, 
                                                 strLevelDefault, 
                                                 strIsShimmer, 
                                                 strShimmerIntensity,
                                                 engineColorString, 
                                                 strShineIntensity, 
                                                 hairDyeMode, 
                                                 strGlowIntensity, 
                                                 strCoverageIntensity, 
                                                 strSkinSkinSmoothIntensity, 
                                                 strShimmerDensity, 
                                                 strShimmerGranularity);
         return jsonObject;
      }
      
      /**
       * Adds each key only when its value is non-null and non-empty, and stores every value as a
       * JSON string rather than a number or boolean.
       */
      public static JSONObject buildJsonObject(String levelMax, String levelDefault, String isShimmer, String shimmerIntensity, String engineColor,
                                       String shineIntensity, String hairDyeMode, String glowIntensity, String coverageIntensity,
                                       String skinSmoothIntensity, String shimmerDensity, String shimmerGranularity)
      {
         
         final JSONObject jsonObject = new JSONObject();
         
         // If a put throws, the exception is logged and the object built up to that point is
         // returned.
         try
         {
            if (!TextUtils.isEmpty(levelMax))
            {
               jsonObject.put("level_max", levelMax);
            }
      
            if (!TextUtils.isEmpty(levelDefault))
            {
               jsonObject.put("level_default", levelDefault);
            }
      
            if (!TextUtils.isEmpty(isShimmer))
            {
               jsonObject.put("is_shimmer", isShimmer);
            }
            
            if (!TextUtils.isEmpty(shimmerIntensity))
            {
               jsonObject.put("shimmer_intensity", shimmerIntensity);
            }
      
            if (!TextUtils.isEmpty(engineColor))
            {
               jsonObject.put("engine_color", engineColor);
            }
      
            if (!TextUtils.isEmpty(shineIntensity))
            {
               jsonObject.put("shine_intensity", shineIntensity);
            }
      
            if (!TextUtils.isEmpty(hairDyeMode))
            {
               jsonObject.put("hair_dye_mode", hairDyeMode);
            }
      
            if (!TextUtils.isEmpty(glowIntensity))
            {
               jsonObject.put("glow_intensity", glowIntensity);
            }
      
            if (!TextUtils.isEmpty(coverageIntensity))
            {
               jsonObject.put("coverage_intensity", coverageIntensity);
            }
      
            if (!TextUtils.isEmpty(skinSmoothIntensity))
            {
               jsonObject.put("skin_smooth_intensity", skinSmoothIntensity);
            }
      
            if (!TextUtils.isEmpty(shimmerDensity))
            {
               jsonObject.put("shimmer_density", shimmerDensity);
            }
      
            if (!TextUtils.isEmpty(shimmerGranularity))
            {
               jsonObject.put("shimmer_granularity", shimmerGranularity);
            }
         }
         catch (JSONException e)
         {
            Logger2.error("YMKPrimitiveData", "", e);
         }
         return jsonObject;
         
      }
   }
}
