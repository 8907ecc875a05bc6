/*
 * Tells whether a string is a well-formed 15- or 18-character resident ID, and turns the short
 * form into the long one. Both paths share checkCode, the weighted-sum check character, and
 * isDate, a strict calendar check of the birth date.
 */
package com.brivivel.club.android.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Checks resident ID numbers: 18 characters (17 digits, a birth date at 6..13 and a check
 * character computed from the weights below) or 15 digits (birth date yyMMdd at 6..11).
 */
public class IdCardValidator {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    /**
     * Any length other than 15 or 18 fails the 18-character test, so it returns false.
     */
    public boolean isValid(String idcard) {
        if (idcard == null) {
            return false;
        }
        if (idcard.length() == 15) {
            // The 15-digit form carries no check character, so only the digits and the birth date
            // can be checked; "19" is put before yyMMdd to make a full year.
            return idcard.matches("\\d{15}") && isDate("19" + idcard.substring(6, 12));
        }
        // A lowercase x passes the pattern and is upper-cased before it is compared with the
        // computed check character.
        return idcard.length() == 18 && idcard.matches("\\d{17}[0-9Xx]") && isDate(idcard.substring(6, 14))
                && Character.toUpperCase(idcard.charAt(17)) == checkCode(idcard.substring(0, 17));
    }

    /**
     * The 18-digit form of a 15-digit number: century 19 added to the birth year, check code appended.
     */
    public String convert15To18(String idcard) {
        // The caller must give a 15-character number; a shorter one makes substring throw.
        String body = idcard.substring(0, 6) + "19" + idcard.substring(6);
        return body + checkCode(body);
    }

    private static char checkCode(String body17) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Each digit is multiplied by the weight at its position; for example, a digit 3 at
            // index 0 adds 21.
            sum += (body17.charAt(i) - '0') * WEIGHTS[i];
        }
        // The sum mod 11 indexes CHECK_CODES; a sum of 22 gives index 0, which is '1'.
        return CHECK_CODES.charAt(sum % 11);
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Strict parsing rejects dates that do not exist, such as 19990231, which lenient parsing
        // would roll into March.
        format.setLenient(false);
        try {
            format.parse(yyyyMMdd);
            return true;
        } catch (ParseException e) {
            return false;
        }
    }
}
