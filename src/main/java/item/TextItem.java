/*
 * Immutable adapter row that holds its single line as a plain string.
 */
package item;

import app.adapter.AdapterItem;

/**
 * A row with one line of text.
 */
public final class TextItem implements AdapterItem {
    public final String text;

    public TextItem(String text) {
        this.text = text;
    }
}
