/*
 * Maps text tags to image matcher kinds, each flagged as depth-based or not. It also turns a
 * comma-separated tag list into a set: each piece is trimmed by TrimFunction, parsed by
 * ParseTypeFunction and gathered by EnumSetAccumulator.
 */
package com.renvivel.perfectlib.fennero.camera;

import io.reactivex.Observable;

import java.util.EnumSet;
import java.util.Set;

public enum ImageMatcher
{
   TWO_D("2D", false), THREE_D("3D", true), CUBE_EYEWEAR("cube_eyewear", true), REAL_3D("real_3D", true),
   ALL("All", true), NONE("", false);
   private final String value;
   private final boolean depthBased;

   ImageMatcher(String value, boolean depthBased)
   {
      this.value = value;
      this.depthBased = depthBased;
   }

   /**
    * Matching ignores case, so "3d" gives THREE_D. A null or unmatched string falls through to
    * TWO_D, because equalsIgnoreCase returns false for null.
    */
   public static ImageMatcher fromString(String string)
   {
      for (ImageMatcher matcher : values())
      {
         if (matcher.value.equalsIgnoreCase(string))
         {
            return matcher;
         }
      }
      return TWO_D;
   }

   public final boolean isDepthBased()
   {
      return depthBased;
   }
   
   /**
    * Parses a comma separated list of values into a set, unknown values become TWO_D.
    */
   public static Set<ImageMatcher> parseSet(String imageMatchers)
   {
      // Trimming runs before parsing because fromString does not trim, so " 3D" would otherwise
      // become TWO_D. Duplicates collapse in the EnumSet, so "3D,foo,2D" gives {TWO_D, THREE_D}. A
      // null argument fails at split.
      return (Set) Observable.fromArray(imageMatchers.split(","))
         .map(TrimFunction.getInstance())
         .map(ParseTypeFunction.getInstance())
         .collectInto(EnumSet.noneOf(ImageMatcher.class), EnumSetAccumulator.getInstance()).blockingGet();

   }
}
