/*
 * String helpers for detecting CJK-range characters, MD5 hex digests, prefix stripping and
 * null-to-empty conversion. It also has a comparator that orders mixed text with non-CJK
 * characters first. The comparator walks both strings to the first position where they differ and
 * uses isCjkChar to decide which side sorts later. When both differing characters are CJK, it
 * hands the whole strings to the supplied Collator; other characters are compared
 * case-insensitively.
 */
package app.util;

import android.text.TextUtils;

import java.lang.Character.UnicodeBlock;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.Collator;
import java.util.Comparator;

public final class StringUtils {
    public static boolean isCjkChar(char c) {
        // ASCII (0x00 to 0x7F) is rejected without a block lookup. General punctuation and
        // halfwidth or fullwidth forms also count as CJK here.
        if (c <= 0x7F) {
            return false;
        }
        UnicodeBlock block = UnicodeBlock.of(c);
        return (block == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || block == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || block == UnicodeBlock.GENERAL_PUNCTUATION);
    }

    /**
     * Null input gives "", and so does a missing MD5 algorithm. The text is encoded with the
     * platform default charset, and each digest byte becomes two lowercase hex digits, giving 32
     * characters.
     */
    public static String md5Hex(String string) {
        String result = "";
        if (string == null) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(string.getBytes());
            byte[] byteData = md.digest();

            StringBuilder sb = new StringBuilder();
            for (byte aByteData : byteData) {
                String hex = Integer.toHexString(aByteData & 0xFF);
                while (hex.length() < 2) {
                    hex = "0" + hex;
                }
                sb.append(hex);
            }
            result = sb.toString();

        } catch (NoSuchAlgorithmException ignore) {

        }
        return result;
    }

    public static String removePrefix(String original, String prefix) {
        if (TextUtils.isEmpty(original) || TextUtils.isEmpty(prefix)) {
            return original;
        }
        // Only a match at index 0 is stripped: removePrefix("abcd", "ab") gives "cd", while "xab"
        // is returned unchanged.
        int index = original.indexOf(prefix);
        if (index != 0) {
            return original;
        }
        return original.substring(prefix.length());
    }

    public static String nullToEmpty(String string) {
        return (string == null) ? "" : string;
    }

    public static final class CollatorComparator implements Comparator<String> {
        public Collator collator;

        public CollatorComparator(Collator collator) {
            this.collator = collator;
        }

        @Override
        public int compare(String lhs, String rhs) {
            // null sorts before any string, and two nulls compare equal.
            if (lhs == null) {
                return rhs == null ? 0 : -1;
            } else if (rhs == null) {
                return 1;
            }
            int lhsLen = lhs.length();
            int rhsLen = rhs.length();
            int len = Math.min(lhsLen, rhsLen);
            for (int i = 0; i < len; ++i) {
                char lc = lhs.charAt(i);
                char rc = rhs.charAt(i);
                // the characters at this position differ
                if (lc != rc) {
                    // Example: comparing "a中" with "ab", index 1 holds '中', which is CJK, against
                    // 'b', which is not, so the result is 1 and the left string sorts after.
                    boolean isLeftChineseChar = isCjkChar(lc);
                    boolean isRightChineseChar = isCjkChar(rc);
                    if (isLeftChineseChar) {
                        // both are CJK characters: let the collator decide
                        if (isRightChineseChar) {
                            return collator.compare(lhs, rhs);
                        } else {
                            // CJK characters sort after the others
                            return 1;
                        }
                    } else {
                        if (isRightChineseChar) {
                            return -1;
                        } else {
                            // case-insensitive comparison
                            lc = Character.toUpperCase(lc);
                            rc = Character.toUpperCase(rc);
                            if (lc != rc) {
                                // Characters are compared in upper case, then in lower case, so
                                // 'a' and 'A' count as equal and the scan continues; 'a' against
                                // 'b' returns 'a' - 'b' = -1.
                                lc = Character.toLowerCase(lc);
                                rc = Character.toLowerCase(rc);
                                if (lc != rc) {
                                    return lc - rc;
                                }
                            }
                        }
                    }
                }
            }
            // When no position decides, the shorter string sorts first: "ab" comes before "abc",
            // and "AB" against "ab" gives 0.
            return lhsLen - rhsLen;
        }
    }
}
