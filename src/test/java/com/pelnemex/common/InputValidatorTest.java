/*
 * Pins which e-mail addresses and phone numbers the checks accept and refuse, including empty and
 * null input.
 */
package com.pelnemex.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the login and register pages accept as e-mail address and phone number. */
@RunWith(RobolectricTestRunner.class)
public class InputValidatorTest {

    @Test
    public void emailAddresses() {
        assertTrue(InputValidator.isEmail("user@example.com"));
        assertTrue(InputValidator.isEmail("first.last+tag@mail.example.org"));
        assertFalse(InputValidator.isEmail("user@"));
        assertFalse(InputValidator.isEmail("user.example.com"));
        assertFalse(InputValidator.isEmail(""));
        // A null address yields false instead of an exception.
        assertFalse(InputValidator.isEmail(null));
    }

    @Test
    public void phoneNumbers() {
        assertTrue(InputValidator.isPhoneNumber("13800138000"));
        assertTrue(InputValidator.isPhoneNumber("2025550123"));
        // Five digits are refused and so are sixteen below, while ten and eleven digits pass.
        assertFalse(InputValidator.isPhoneNumber("12345"));
        // One letter in place of the last digit is enough to refuse an otherwise valid
        // 11-character number.
        assertFalse(InputValidator.isPhoneNumber("1380013800a"));
        assertFalse(InputValidator.isPhoneNumber("1234567890123456"));
        assertFalse(InputValidator.isPhoneNumber(""));
    }
}
