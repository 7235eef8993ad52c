/*
 * getVersion runs the country-support check, which can throw InvalidStateException, before
 * returning the static version.
 */
package app.push;

import app.util.Validator;

public class VersionHolder  {

    private static int version;

    public static int getVersion () throws PushExceptions.InvalidStateException
    {
        Validator.checkCountrySupported();

        return version;
    }

}
