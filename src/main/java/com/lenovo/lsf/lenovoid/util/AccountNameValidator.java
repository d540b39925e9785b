/*
 * Static format checks built on precompiled regular expressions. Every public method reaches the
 * private matches helper, either directly or through isEmail and isPhone. Several public names are
 * aliases that run the same check.
 */
package com.lenovo.lsf.lenovoid.util;

import java.util.regex.Pattern;

/**
 * Format checks for what the user types on the sign-in screens. A null input is never valid.
 * The captcha and password rules (lengths) are guesses; the server has the last word.
 */
public final class AccountNameValidator {
    private static final Pattern EMAIL =
            Pattern.compile("^\\w+([-+.']\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
    // mainland mobile number: 11 digits starting with 1
    private static final Pattern PHONE = Pattern.compile("^1[0-9]{10}$");
    /**
     * Four to eight ASCII letters or digits: "a1B2" passes and "12345678a" fails.
     */
    private static final Pattern CAPTCHA = Pattern.compile("^[0-9A-Za-z]{4,8}$");
    /**
     * Four to twenty characters, none of them whitespace of any kind.
     */
    private static final Pattern PASSWORD = Pattern.compile("^\\S{4,20}$");

    private AccountNameValidator() {
    }

    private static boolean matches(Pattern pattern, String value) {
        return value != null && pattern.matcher(value).matches();
    }

    public static boolean isEmail(String value) {
        return matches(EMAIL, value);
    }

    public static boolean isPhone(String value) {
        return matches(PHONE, value);
    }

    public static boolean isValidEmail(String value) {
        return isEmail(value);
    }

    public static boolean isValidPhone(String value) {
        return isPhone(value);
    }

    public static boolean isValidPhoneNumber(String value) {
        return isPhone(value);
    }

    /**
     * Account names of the e-mail sign-up form are e-mail addresses.
     */
    public static boolean isValidAccountName(String value) {
        return isEmail(value);
    }

    /**
     * A user name is a mobile number or an e-mail address.
     */
    public static boolean isValidUserName(String value) {
        return isPhone(value) || isEmail(value);
    }

    public static boolean isValidCaptcha(String value) {
        return matches(CAPTCHA, value);
    }

    public static boolean isValidPassword(String value) {
        return matches(PASSWORD, value);
    }
}
