/*
 * Checks that NumericUtils.fitsInMantissa accepts whole values, including zero and -2^60, and
 * refuses a fraction, NaN, infinity and Double.MIN_VALUE.
 */
package app.numeric

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class NumericUtilsTest {
    @Test
    fun fitsInMantissa() {
        for (v in doubleArrayOf(6.0, 0.0, -Math.pow(2.0, 60.0))) assertTrue(NumericUtils.fitsInMantissa(v))
        for (v in doubleArrayOf(0.5, Double.NaN, Double.POSITIVE_INFINITY, Double.MIN_VALUE)) assertFalse(NumericUtils.fitsInMantissa(v))
    }
}
