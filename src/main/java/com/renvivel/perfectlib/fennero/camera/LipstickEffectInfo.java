/*
 * Wraps a single LipstickType and prints it as "type: NAME", for example "type: GLOSS"; toString
 * calls name(), so the type must be non-null.
 */
package com.renvivel.perfectlib.fennero.camera;

public class LipstickEffectInfo
{

   private final LipstickType type;

   public LipstickEffectInfo(LipstickType type)
   {
      this.type = type;
   }

   public LipstickType getType()
   {
      return type;
   }

   @Override
   public String toString()
   {
      StringBuilder sb = new StringBuilder();
      sb.append("type");
      sb.append(": ").append(type.name());
      return sb.toString();
   }
}
