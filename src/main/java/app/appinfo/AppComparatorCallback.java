/*
 * Comparator over AppInfo that sorts app lists before they are delivered to callbacks.
 */
package app.appinfo;

import model.AppInfo;

import java.util.Comparator;

public interface AppComparatorCallback extends Comparator<AppInfo> {
}
