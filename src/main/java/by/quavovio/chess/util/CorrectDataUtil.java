/*
 * Static checks on strings: equality, email pattern, and emptiness or length.
 */
package by.quavovio.chess.util;

import android.text.TextUtils;
import android.util.Patterns;

public class CorrectDataUtil {
    public static boolean isValidEqual(String text1, String text2) {
        return text1.equals(text2);
    }

    public static boolean isValidEmail(String text) {
        return !TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    /**
     * True when text is null or blank, otherwise true only when it is shorter than length: "abc"
     * with 3 gives false, "ab" with 3 gives true, and "  " gives true for any length.
     */
    public static boolean isValidSize(String text, int length) {
        if(CorrectDataUtil.isValidSize(text)) return true;
        return text.length() < length;
    }

    public static boolean isValidSize(String text) {
        if(text == null) return true;
        return !(text.length() > 0 && text.trim().length() > 0);
    }
}
