package app.collect;

import java.util.HashMap;

/**
 * A map that stores mappings from objects to nodes.
 */
public final class IndexedMap<K, V> extends EntryIterableBase<K, V> {
    /**
     * One node per key, since HashMap keys are unique.
     */
    public HashMap<K, MapNode<K, V>> nodes = new HashMap<>();
}
