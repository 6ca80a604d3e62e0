/*
 * Immutable adapter row that pairs a plain label with a value that may carry styled text.
 */
package item;

import app.adapter.AdapterItem;

/**
 * A row with a label and its value.
 */
public final class KeyValueItem implements AdapterItem {
    public final String key;
    public final CharSequence value;

    public KeyValueItem(String key, CharSequence value) {
        this.key = key;
        this.value = value;
    }
}
