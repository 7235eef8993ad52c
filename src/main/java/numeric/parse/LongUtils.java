/*
 * Parses decimal strings with an optional leading minus into a Long. It returns null instead of
 * throwing for empty, malformed or out-of-range input, and compareLongs gives a three-way long
 * comparison alongside it. parseLong classifies each char through DigitTable and accepts only
 * values 0 to 9.
 */
package numeric.parse;

import com.google.common.base.Preconditions;

import java.util.Arrays;

public final class LongUtils {
    public static int compareLongs(long left, long right) {
        return left < right ? -1 : (left > right ? 1 : 0);
    }

    public static Long parseLong(String str) {
        // A null string throws from checkNotNull; only empty input returns null here.
        if (Preconditions.checkNotNull(str).isEmpty()) {
            return null;
        } else {
            // Only '-' is recognised as a sign, so "+5" fails at the first digit check.
            boolean negative = str.charAt(0) == '-';
            int i = negative ? 1 : 0;
            if (i == str.length()) {
                return null;
            } else {
                int j = i + 1;
                i = DigitTable.digitValue(str.charAt(i));
                if (i >= 0 && i < 10) {
                    // Accumulated as a negative value so that Long.MIN_VALUE fits.
                    long result = -(long)i;

                    // i and j swap roles inside the loop: i is set to the next index while j
                    // briefly holds the digit value, and then j takes the index back.
                    while(j < str.length()) {
                        i = j + 1;
                        j = DigitTable.digitValue(str.charAt(j));
                        // This bound is Long.MIN_VALUE / 10; anything smaller would overflow when
                        // multiplied by 10.
                        if (j < 0 || j >= 10 || result < -922337203685477580L) {
                            return null;
                        }

                        result *= 10L;
                        long digit = (long)j;
                        // After the multiply, subtracting the digit must not go past
                        // Long.MIN_VALUE.
                        if (result < Long.MIN_VALUE + digit) {
                            return null;
                        }

                        result -= digit;
                        j = i;
                    }

                    // For example, "12" builds -1 and then -12, and returns 12.
                    // "9223372036854775808" builds Long.MIN_VALUE, which has no positive form, so
                    // it returns null.
                    return negative ? Long.valueOf(result) : (result == Long.MIN_VALUE ? null : Long.valueOf(-result));
                } else {
                    return null;
                }
            }
        }
    }

    static final class DigitTable {
        private static final byte[] digitValues;

        static {
            byte[] table = new byte[128];
            Arrays.fill(table, (byte)-1);

            int index;
            int i;
            for(i = 0; i <= 9; ++i) {
                index = i + 48;
                table[index] = (byte)i;
            }

            for(i = 0; i <= 26; ++i) {
                index = i + 65;
                table[index] = (byte)(i + 10);
                index = i + 97;
                table[index] = (byte)(i + 10);
            }

            digitValues = table;
        }

        /**
         * Chars at or above 128 give -1; below that, the table entry is returned as it is.
         */
        static int digitValue(char c) {
            if (c < 128) {
                return digitValues[c];
            } else {
                return -1;
            }
        }
    }
}
