/*
 * makeJsString escapes one string so that it can stand as a literal in script text; s must not be
 * null, since s.length() is called first.
 */
package com.zenrinex.main;

import java.util.Locale;

/** Helpers for handing text to page scripts. */
public class JavascriptUtil {

    /** Returns {@code s} as a JavaScript string literal in double quotes. */
    public static String makeJsString(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 2);
        sb.append('"');
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '\\': sb.append("\\\\"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                        sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.append('"').toString();
    }
}
