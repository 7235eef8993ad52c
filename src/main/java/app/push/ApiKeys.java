/*
 * Two public key constants, both fixed to null at compile time.
 */
package app.push;

public final class ApiKeys
{
    public final static String secondaryKey = null;

    public final static String primaryKey = null;
}
