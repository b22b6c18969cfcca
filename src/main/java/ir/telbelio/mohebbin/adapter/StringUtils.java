package ir.telbelio.mohebbin.adapter;

import android.text.style.BackgroundColorSpan;
import android.util.Pair;

import java.text.Normalizer;

/**
 * Static helpers for matching search text while ignoring diacritics, letter variants and direction
 * marks.
 */
public class StringUtils {
    // Blank plus ignorable characters (ZWNJ, LRM, RLM)
    private static String ignorableChars = " \u200C\u200E\u200F";
    private static Character blank = ' ';
    /*
     * used to simplify the search criteria and can be modified
     */
    // Variant letters and the base letters they are normalized to
    private static String sourceChars = "\u0622\u0623\u0625\u0626\u0649\u06CC\u0629\u0624\u06A9";
    /**
     * Paired by index with sourceChars, so both strings must stay the same length. normalizeChar
     * maps position i of one to position i of the other.
     */
    private static String targetChars = "\u0627\u0627\u0627\u064A\u064A\u064A\u0647\u0648\u0643";

    public StringUtils() {
    }

    /*
     * normalize characters
     */
    public static char normalizeChar(char c) {
        // Lower-casing first lets upper-case forms of listed letters match. A character that is
        // neither listed nor ignorable is returned unchanged.
        int i = sourceChars.indexOf(Character.toLowerCase(c));
        if (i >= 0) {
            // Char found in list, so replace with target
            c = targetChars.charAt(i);
        } else {
            // Char not found, check for an ignorable char
            if (ignorableChars.indexOf(c) >= 0) {
                c = blank;
            }
        }
        return c;
    }

    private static int minimumLength = 0x06;
    private static int defaultSize = 0x08;
    private static int maxResults = 200;

    /**
     * Returns (start, end) with end exclusive, for the first match at or after startHint.
     * Diacritics are stripped from search and skipped in chars. Returns (-1, -1) when search
     * strips to empty, is longer than chars, or is not found.
     */
    public static Pair findSubsequence(CharSequence chars, String search, int startHint) {
        int patternIndex = 0;
        int patternLength, charsLength;
        charsLength = chars.length();

        String normalizedSearch = stripDiacritics(search);
        patternLength = normalizedSearch.length();

        if ((charsLength < patternLength) || (patternLength <= 0)) {
            return new Pair(-1, -1);
        }

        // Loops up to charsLength inclusive, so a match ending on the last char is still reported
        // on the extra pass.
        for (int i = startHint; i <= charsLength; i++) {
            // Done
            if (patternIndex >= patternLength) {
                // Look for trailing diacritics
                while (i < charsLength) {
                    // Trailing marks are taken into end, so a highlight covers marks attached to
                    // the last matched letter.
                    if (Character.getDirectionality(chars.charAt(i)) == Character.DIRECTIONALITY_NONSPACING_MARK) {
                        i++;
                    } else {
                        break;
                    }
                }
                return new Pair(startHint, i);
            }

            // No more chars, exit while loop
            if (i >= charsLength) {
                break;
            }

            Character c = chars.charAt(i);

            // Skip diacritics
            if (Character.getDirectionality(c) == Character.DIRECTIONALITY_NONSPACING_MARK) {
                // A mark inside chars is skipped without resetting patternIndex. So a letter, a
                // mark, then another letter still match a two-letter search.
                continue;
            }

            // Normalize char
            char normal = normalizeChar(c);

            // Check for match
            if (normal == normalizeChar(normalizedSearch.charAt(patternIndex))) {
                // Save hint
                if (patternIndex == 0) {
                    // The index of the first matched char becomes the start of the returned pair.
                    startHint = i;
                }
                patternIndex++;
            } else {
                // A partial match that fails starts over one char after its first char, so
                // "ab" is still found in "aab".
                if (patternIndex > 0) {
                    i = startHint;
                }
                patternIndex = 0;
            }
        }

        return new Pair(-1, -1);
    }

    /**
     * Remove diacritic marks from a string.
     */
    public static String stripDiacritics(String text) {
        // First normalize the text according to the Unicode Normalization
        // Form Canonical Decomposition
        String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
        // then strip diacritic
        String pattern = "\\p{Mn}";
        // NFD splits precomposed letters into base plus marks, so removing \p{Mn} keeps the base,
        // e.g. "é" becomes "e". The result can be shorter than text.
        String stripped = decomposed.replaceAll(pattern, "");

        return stripped;
    }

    static class HighlightSpan extends BackgroundColorSpan {

        public HighlightSpan(int backgroundColor) {
            super(backgroundColor);
        }

    }

}
