package com.renvivel.perfectlib.fennero.camera;

/**
 * A yes/no flag with its string value.
 *
 */
public enum SwitchFlag
{
   /**
    * The flag is valid
    */
   YES("1"),
   /**
    * The flag is invalid
    */
   NO("");

   private final String value;

   SwitchFlag(String v)
   {
      value = v;
   }

   /**
    * Returns "1" for YES and "" for NO, so the value of NO is indistinguishable from an absent
    * string.
    */
   public final String getValue()
   {
      return value;
   }
}
