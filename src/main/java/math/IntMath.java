/*
 * Divides two ints and rounds the quotient in any RoundingMode, starting from Java's truncating
 * division and adjusting by one in the direction the mode needs.
 */
package math;

import com.google.common.base.Preconditions;

import java.math.RoundingMode;

public class IntMath {

	public static int divideRounded(int n, int d, RoundingMode mode) {
		Preconditions.checkNotNull(mode);
		if(d == 0) 
			throw new ArithmeticException("/ by zero");
		int div = n / d;
		int rem = n - d * div;
		if(rem == 0)
			return div;
		// signum is 1 when n and d share a sign and -1 otherwise: (n ^ d) >> 31 is -1 for
		// differing signs, and OR with 1 turns 0 into 1.
		int signum = 1 | (n ^ d) >> 31;
		int absRem;
		int cmpRemToHalfDivisor;
		switch(mode) {
		case FLOOR:
			if(signum < 0) {
				// E.g. -7 / 2: div -3, rem -1, signum -1, so FLOOR gives -4.
				return div + signum; 
			} else {
				return div;
			}
		case CEILING :
			if(signum > 0) {
				return div + signum;
			} else {
				return div;
			}

		case DOWN :
			return div;

		case UP :
			return div +signum;

		case HALF_DOWN:
		case HALF_UP:
		case HALF_EVEN:
			absRem = Math.abs(rem);		
			// Compares |rem| with |d| - |rem| to test the remainder against half the divisor
			// without dividing; 7 / 2 gives 1 - 1 = 0, a tie, and HALF_EVEN rounds the odd div 3
			// up to 4.
			cmpRemToHalfDivisor = absRem - (Math.abs(d) - absRem);
			if(cmpRemToHalfDivisor == 0) {
				if(mode == RoundingMode.HALF_UP || (mode == RoundingMode.HALF_EVEN && ((div & 1) != 0))) {
					return div + signum;
				} else
					return div;
			} else if(cmpRemToHalfDivisor > 0) {
				return div + signum;
			} else {
				return div;
			}
		case UNNECESSARY:
			// rem is never 0 here, since exact quotients returned earlier, so this case always
			// throws.
			if(rem == 0) {
				return div;
			} else 
				throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
		default:
			throw new AssertionError();	
		}
	}
}
