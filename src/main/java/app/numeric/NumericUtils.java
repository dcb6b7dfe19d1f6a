/*
 * Tests whether a double holds a whole number, by checking that no set significand bit lies below
 * the binary point.
 */
package app.numeric;

import com.google.common.base.Preconditions;

public abstract class NumericUtils {
    // Returns whether the value is finite and has no fractional part.
    public static boolean fitsInMantissa(double value) {
        int exponent = Math.getExponent(value);
        if (exponent <= Double.MAX_EXPONENT) {
            if (value == 0.0d) {
                return true;
            }
            Preconditions.checkArgument(exponent <= Double.MAX_EXPONENT, "not a normal value");
            long mantissa = Double.doubleToRawLongBits(value) & 4503599627370495L;
            long significand = exponent == -1023 ? mantissa << 1 : mantissa | 0x10000000000000L;
            // Example: 2.5 has exponent 1 and needs 2 fraction bits, and 2 > 1, so false; 6.0
            // needs 1 bit against exponent 2, so true.
            if (52 - Long.numberOfTrailingZeros(significand) <= exponent) {
                return true;
            }
        }
        return false;
    }
}
