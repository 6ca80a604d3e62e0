/*
 * Computes the edit distance row by row with two reused arrays, then scales it by the longer
 * length.
 */
package app.text;

/**
 * How far apart two texts are, ignoring case: the Levenshtein edit distance divided by the longer
 * length. 0 means equal and 1 means nothing in common.
 */
public final class SimilarityMatcher {

    public double similarity(String a, String b) {
        a = a.toUpperCase();
        b = b.toUpperCase();
        int longer = Math.max(a.length(), b.length());
        // Two empty texts count as equal, which also avoids a division by zero.
        if (longer == 0) {
            return 0;
        }
        int[] previous = new int[b.length() + 1];
        int[] current = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            previous[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            current[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                current[j] = Math.min(Math.min(current[j - 1] + 1, previous[j] + 1), previous[j - 1] + cost);
            }
            int[] swap = previous;
            previous = current;
            current = swap;
        }
        // For kitten and sitting the distance is 3 and the longer length is 7, giving about 0.43.
        return previous[b.length()] / (double) longer;
    }
}
