/*
 * Declares a final class with no fields, methods or constructors.
 */
package app.constants;

public final class AppConstants
{
}
