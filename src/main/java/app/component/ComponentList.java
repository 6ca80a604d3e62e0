/*
 * List item carrying a list of AppInfo entries.
 */
package app.component;

import app.adapter.AdapterItem;
import model.AppInfo;

import java.util.List;

public final class ComponentList implements AdapterItem {

    public List<AppInfo> items;

}
