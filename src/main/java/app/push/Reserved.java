/*
 * Final class with no members and no behavior.
 */
package app.push;

public final class Reserved {}
