/*
 * Form-encodes text with URLEncoder in the given charset, e.g. "a b/c" becomes "a+b%2Fc".
 */
package com.lanratix.android.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL encoding of text, e.g. to turn a URL into a file name.
 */
public class EncodeUtil {

    public static String encode(String text, String charset) {
        try {
            return URLEncoder.encode(text, charset);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset surfaces as an unchecked exception.
            throw new IllegalArgumentException(e);
        }
    }
}
