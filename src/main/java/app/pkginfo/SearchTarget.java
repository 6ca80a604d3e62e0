package app.pkginfo;

/**
 * The screen that shows a SearchController's results.
 */
public interface SearchTarget {
}
