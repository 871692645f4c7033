package com.ixrania;

import static org.junit.Assert.assertEquals;

import com.ixrania.utils.CommonClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 20: CommonClass.getTwoDigitAfterDecimal cuts to two decimals or formats without trailing zeros.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    @Test
    public void twoDigitsAfterTheDecimal() {
        assertEquals("12.34", CommonClass.getTwoDigitAfterDecimal("12.349"));
        assertEquals("12.50", CommonClass.getTwoDigitAfterDecimal("12.50"));
        assertEquals("12.5", CommonClass.getTwoDigitAfterDecimal("12.5"));
        assertEquals("499", CommonClass.getTwoDigitAfterDecimal("499.0"));
        assertEquals("399", CommonClass.getTwoDigitAfterDecimal("399"));
    }
}
