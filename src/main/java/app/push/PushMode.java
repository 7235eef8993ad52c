/*
 * Push transport modes. fromName returns the constant whose name matches exactly, and null
 * otherwise; toName reverses it and turns a null mode into an empty string.
 */
package app.push;

import java.util.EnumSet;

public enum PushMode {
    FCM_ONLY_MODE,
    SPP_ONLY_MODE,
    FCM_PRIMARY_MODE;

    public static PushMode fromName(String name) {
        EnumSet<PushMode> set = EnumSet.allOf(PushMode.class);

        for (PushMode v : set)
        {
            if(v.name().equals(name))
            {
                return v;
            }
        }



        return null;

    }


    public static String toName(PushMode mode)
    {
        return (mode != null)?mode.name():"";
    }
}
