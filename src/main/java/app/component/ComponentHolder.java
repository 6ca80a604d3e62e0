/*
 * Wraps one ComponentInfo, possibly null, as a list item.
 */
package app.component;

import android.content.pm.ComponentInfo;

import app.adapter.AdapterItem;

public final class ComponentHolder implements AdapterItem {

    public ComponentInfo component;

    public ComponentHolder(ComponentInfo component) {
        this.component = component;
    }
}
