package app.adapter;

/**
 * Marks a row that the list adapters show.
 */
public interface AdapterItem {
}
