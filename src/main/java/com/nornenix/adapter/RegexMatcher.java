/*
 * Wraps Pattern.matches, which compiles the regex on every call and needs the whole text to match,
 * so "12a" fails against "\d+".
 */
package com.nornenix.adapter;

import java.util.regex.Pattern;

/** Whether a text matches a regular expression as a whole. */
public final class RegexMatcher {
    private RegexMatcher() {
    }

    public static boolean matches(String text, String regex) {
        return Pattern.matches(regex, text);
    }
}
