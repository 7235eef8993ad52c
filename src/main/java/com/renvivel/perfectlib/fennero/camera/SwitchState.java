package com.renvivel.perfectlib.fennero.camera;

/**
 * A yes/no flag state parsed from its string value.
 *
 */
public enum SwitchState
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

   SwitchState(String v)
   {
      value = v;
   }

   /**
    * @param v
    *           should be "1" or ""
    * @return SwitchState, if v is "1", return YES, otherwise return NO
    */
   public static SwitchState fromString(String v)
   {
      // Matching is case-insensitive against "1"; null, "" and any other text all give NO.
      if (YES.value.equalsIgnoreCase(v))
      {
         return YES;
      }
      return NO;
   }
}
