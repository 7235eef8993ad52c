/*
 * Identity scopes, with USER_BASED deprecated. fromName returns the constant whose name matches
 * exactly and case-sensitively, and null for any other or null input.
 */
package app.push;

import java.util.EnumSet;

public enum IdentityScope {
    @Deprecated USER_BASED,
    DEVICE_BASED,
    INTEGRATED_BASED;




    public static IdentityScope fromName(String name) {

        EnumSet<IdentityScope> set = EnumSet.allOf(IdentityScope.class);

        for(IdentityScope v : set)
        {
            if(v.name().equals(name))
                return v;
        }

        return null;
    }

}
