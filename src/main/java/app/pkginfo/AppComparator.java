/*
 * Orders AppInfo entries for the search list using the controller's current query. Names that
 * contain the query come before names that don't; when both or neither contain it, a similarity
 * score against the query decides. With no query, or with equal names, the collator decides,
 * wrapped in StringUtils.CollatorComparator when the default locale is China.
 */
package app.pkginfo;

import android.text.TextUtils;

import java.text.Collator;

import app.appinfo.AppComparatorCallback;
import model.AppInfo;
import app.util.StringUtils;

public final class AppComparator implements AppComparatorCallback
{
	public final SearchController controller;
	public final boolean chinese;
	public final Collator collator;
	
	@Override
	public final int compare(final AppInfo left, final AppInfo right) {
        // -100 means undecided: fall back to the collator
        int n = 1;
        // A null name sorts before any non-null name, and two null names are equal.
        if (left.name == null) {
            if (right.name == null) {
                n = 0;
            }
            else {
                n = -1;
            }
        }
        else if (right.name != null) {
            if (!TextUtils.isEmpty(this.controller.query) && !left.name.equals(right.name)) {
                final int indexOf = left.name.toUpperCase().indexOf(this.controller.query.toUpperCase());
                final int indexOf2 = right.name.toUpperCase().indexOf(this.controller.query.toUpperCase());
                if (indexOf < 0) {
                    if (indexOf2 < 0) {
                        n = -100;
                    }
                }
                else if (indexOf2 < 0) {
                    // Example: query "cam" with left "Camera" and right "Notes" gives indexes 0
                    // and -1, so left comes first. In the reverse case n keeps its value of 1.
                    n = -1;
                }
                else {
                    n = -100;
                }
                if (n == -100) {
                    // Both or neither contain the query, so the name with the smaller similarity
                    // value comes first.
                    final double leftSimilarity = controller.similarityMatcher.similarity(controller.query, left.name);
                    n = Double.compare(leftSimilarity, controller.similarityMatcher.similarity(controller.query, right.name));
                }
            }
            else {
                n = -100;
            }
        }
        if (n == -100) {
            if (this.chinese) {
                return new StringUtils.CollatorComparator(this.collator).compare(left.name, right.name);
            }
            return this.collator.compare(left.name, right.name);
        }
        return n;
	}
	
	public AppComparator(final SearchController controller, final boolean chinese, final Collator collator) {
		this.controller = controller;
		this.chinese = chinese;
		this.collator = collator;
	}
}
