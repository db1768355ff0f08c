package com.selmeto.uartnew.utils;

public class TextUtil {

    private TextUtil() {
    }

    /** Shows control characters in caret notation (CR as ^M, NUL as ^@, DEL as ^?); newlines stay when asked. */
    public static CharSequence toCaretString(CharSequence text, boolean keepNewline) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n' && keepNewline) {
                sb.append(c);
            } else if (c < 32) {
                sb.append('^').append((char) (c + 64));
            } else if (c == 127) {
                sb.append("^?");
            } else {
                sb.append(c);
            }
        }
        return sb;
    }
}
