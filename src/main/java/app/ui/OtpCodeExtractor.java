/*
 * Pulls a 5 to 9 digit code out of message text. extractCodeLine picks the lines containing a
 * keyword literal, splits them into tokens and tests each token with extractDigits.
 */
package app.ui;

import kotlin.jvm.internal.Intrinsics;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

public abstract class OtpCodeExtractor {
    /**
     * Splits on "\n" and then on single spaces, scanning only lines that contain the keyword literal.
     * The digits from the last qualifying token win; with none, "" is returned.
     */
    public static final String extractCodeLine(String messageContent) {
        Intrinsics.checkNotNullParameter(messageContent, "<this>");

        String result = "";

        String[] lines = new Regex("\n").split(messageContent, 0).toArray(new String[0]);
        for (int i = 0, linesLength = lines.length; i < linesLength; i++) {
            String line = lines[i];
            // ignoreCase is false, so the keyword must match exactly.
            if (StringsKt.contains(line, "رمز", false)) {
                String[] strings = new Regex(" ").split(line, 0).toArray(new String[0]);

                for (String item : strings) {
                    String stringResult = extractDigits(item);

                    // A 5 to 9 digit result matches again, so this only tests that stringResult is
                    // non-empty; an empty result never overwrites an earlier code.
                    if (extractDigits(stringResult).length() > 0) {
                        result = stringResult;
                    }
                }
            }
        }
        return result;
    }

    public static final String extractDigits(String text) {
        Intrinsics.checkNotNullParameter(text, "<this>");

        // The digit run must end the text, and find tries start positions from the left.
        // "code:48213" gives "48213", "48213." gives "", and "1234567890" gives "234567890".
        Matcher numMatcher = Pattern.compile("(\\d{5,9}$\\b)").matcher(text);
        if (numMatcher.find()) {
            String digits = numMatcher.group(1);
            Intrinsics.checkNotNullExpressionValue(digits, "group(...)");
            return digits;
        }
        return "";
    }
}
