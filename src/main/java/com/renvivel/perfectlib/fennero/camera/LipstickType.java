/*
 * Lists lipstick finishes, each pairing a pattern string with a lookup label, and resolves a
 * finish from its label.
 */
package com.renvivel.perfectlib.fennero.camera;

public enum LipstickType
{
   BRIGHT("patten_lipstick_02", "bright"),
   THICK("patten_lipstick_01", "thick"),
   GLOSS("patten_lipstick_03", "gloss"),
   ESTEE_HIGH_GLOSS("patten_lipstick_estee_high_gloss", "estee_high_gloss"),
   ESTEE_WET_PEARL("patten_lipstick_estee_wet_pearl", "estee_wet_pearl"),
   TOM_FORD_METALLIC("patten_lipstick_tom_ford_metallic", "tom_ford_metallic"),
   HOLOGRAPHIC("pattern_lipstick_holographic", "holographic"),
   NONE("none", "none");

   private final String pattern;
   private final String label;

   LipstickType(String pattern, String label)
   {
      this.pattern = pattern;
      this.label = label;
   }

   /**
    * Compares against the label, not the pattern or the constant name, and ignores case. So
    * "Gloss" gives GLOSS, while a pattern string, an unknown label or null gives NONE.
    */
   public static LipstickType fromName(String name)
   {
      for (LipstickType lipstickType : values())
      {
         if (lipstickType.getLabel().equalsIgnoreCase(name))
         {
            return lipstickType;
         }
      }
      return NONE;
   }

   public final String getLabel()
   {
      return label;
   }

}
