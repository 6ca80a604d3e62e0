package item;

import app.adapter.AdapterItem;

/**
 * The separator row between sections; it fills a whole grid row.
 */
public final class SpecialItem implements AdapterItem {
}
