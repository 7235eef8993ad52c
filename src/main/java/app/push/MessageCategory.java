/*
 * Two message categories, Notice and Marketing, with no behavior of their own.
 */
package app.push;

public enum MessageCategory {
    Notice,
    Marketing
}
