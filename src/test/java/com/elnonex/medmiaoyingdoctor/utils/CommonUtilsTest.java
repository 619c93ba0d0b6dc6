/*
 * Checks the pure string rules of CommonUtils: ID number validation, the all-Han name check, and
 * trimming of zeros after a decimal point.
 */
package com.elnonex.medmiaoyingdoctor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules the identity form and the patient card rest on. */
public class CommonUtilsTest {

    @Test
    public void personIdValidation_checksLengthDigitsAndChecksum() {
        assertTrue(CommonUtils.personIdValidation("11010519491231002X"));
        assertTrue(CommonUtils.personIdValidation("11010519491231002x"));
        assertTrue(CommonUtils.personIdValidation("440524188001010014"));
        // Each of these differs from an accepted number only in its last check character, so a
        // checksum is tested and not just the format.
        assertFalse(CommonUtils.personIdValidation("110105194912310021"));
        assertFalse(CommonUtils.personIdValidation("440524188001010015"));
        // 17 and 19 characters fail, as does an X anywhere but the last place.
        assertFalse(CommonUtils.personIdValidation("11010519491231002"));
        assertFalse(CommonUtils.personIdValidation("11010519491231002X1"));
        assertFalse(CommonUtils.personIdValidation("1101051949123100XX"));
        assertFalse(CommonUtils.personIdValidation(""));
    }

    @Test
    public void isChinese_onlyWhenEveryCharacterIsHan() {
        assertTrue(CommonUtils.isChinese("李华"));
        assertFalse(CommonUtils.isChinese("Li Hua"));
        assertFalse(CommonUtils.isChinese("李华a"));
        // A space between the characters is enough to fail.
        assertFalse(CommonUtils.isChinese("李 华"));
        assertFalse(CommonUtils.isChinese(""));
    }

    @Test
    public void removeUnusedZero_dropsOnlyTrailingDecimalZeros() {
        assertEquals("35", CommonUtils.removeUnusedZero("35.0"));
        assertEquals("1.5", CommonUtils.removeUnusedZero("1.50"));
        // Zeros before the point stay, so "100" is kept, while "10.00" loses both decimals and the
        // point.
        assertEquals("100", CommonUtils.removeUnusedZero("100"));
        assertEquals("10", CommonUtils.removeUnusedZero("10.00"));
        assertEquals("0.25", CommonUtils.removeUnusedZero("0.25"));
    }
}
