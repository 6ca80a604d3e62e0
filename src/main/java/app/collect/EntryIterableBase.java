/*
 * Provides an iterable view over map entries whose equals, hashCode and toString each walk the
 * entries returned by iterator(). Every iterator() call, including the ones those three methods
 * make, creates a ForwardIterator and records it in activeIterators. BaseIterator takes a start
 * and an end node and declares nextNode as the single step between nodes, which the forward and
 * backward subclasses each supply.
 */
package app.collect;

import app.strings.StringBuilders;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

// 条目集合基类，记录每次创建的迭代器
public class EntryIterableBase<K, V> implements Iterable<Map.Entry<K, V>> {

    /**
     * Weak keys let a recorded iterator drop out of this map once nothing else references it, so
     * recording does not keep iterators alive.
     */
    public WeakHashMap<Object, Boolean> activeIterators = new WeakHashMap<>();
    /**
     * Compared first in equals as a cheap size check: instances whose counts differ are unequal
     * without walking any entries.
     */
    public int count = 0;

    public abstract static class MapNode<K, V> implements Map.Entry<K, V> {
        // 映射节点实现
    }

    public abstract static class BaseIterator<K, V> implements Iterator<Map.Entry<K, V>> {
        public BaseIterator(MapNode<K, V> start, MapNode<K, V> end) {
        }

        public abstract MapNode<K, V> nextNode(MapNode<K, V> current);

        @Override
        public final boolean hasNext() {
            return false;
        }

        @Override
        public final Map.Entry<K, V> next() {
            return null;
        }
    }

    public static final class ForwardIterator<K, V> extends BaseIterator<K, V> {
        public ForwardIterator(MapNode<K, V> start, MapNode<K, V> end) {
            super(start, end);
        }

        @Override
        public final MapNode<K, V> nextNode(MapNode<K, V> current) {
            // 节点不可为空
            current.getClass();
            return null;
        }
    }

    public static final class BackwardIterator<K, V> extends BaseIterator<K, V> {
        public BackwardIterator(MapNode<K, V> start, MapNode<K, V> end) {
            super(start, end);
        }

        @Override
        public final MapNode<K, V> nextNode(MapNode<K, V> current) {
            // 节点不可为空
            current.getClass();
            return null;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) return true;
        // Any subclass passes this check, so instances of different subclasses can compare equal
        // when their counts and entries match.
        if (!(obj instanceof EntryIterableBase)) return false;
        EntryIterableBase<?, ?> other = (EntryIterableBase<?, ?>) obj;
        if (count != other.count) return false;

        Iterator<Map.Entry<K, V>> iter1 = iterator();
        Iterator<?> iter2 = other.iterator();
        // Entries are compared pairwise in iteration order, and the loop stops as soon as either
        // side runs out; for example A,B against A,C returns false at the second pair.
        while (iter1.hasNext() && iter2.hasNext()) {
            Map.Entry<K, V> next1 = iter1.next();
            Object next2 = iter2.next();
            // A null entry on this side matches only a null on the other side; a non-null entry
            // defers to its own equals.
            if (next1 == null && next2 != null ||
                next1 != null && !next1.equals(next2)) {
                return false;
            }
        }
        // True only when both sides ran out together, so a sequence that ends early never equals a
        // longer one, even when the counts matched.
        return !iter1.hasNext() && !iter2.hasNext();
    }

    @Override
    public final int hashCode() {
        int result = 0;
        Iterator<Map.Entry<K, V>> iter = iterator();
        while (iter.hasNext()) {
            Map.Entry<K, V> entry = iter.next();
            // Each entry must be non-null because its hashCode is called directly; the int sum
            // wraps silently on overflow.
            result += entry.hashCode();
        }
        return result;
    }

    @Override
    public final Iterator<Map.Entry<K, V>> iterator() {
        // 返回默认正向迭代器
        ForwardIterator<K, V> iter = new ForwardIterator<>(null, null);
        activeIterators.put(iter, false);
        return iter;
    }

    @Override
    public final String toString() {
        StringBuilder builder = StringBuilders.of("[");
        Iterator<Map.Entry<K, V>> iter = iterator();
        while (iter.hasNext()) {
            builder.append(iter.next().toString());
            // The separator is written only when another entry follows, so two entries give "[a,
            // b]" and no entries give "[]".
            if (iter.hasNext()) builder.append(", ");
        }
        builder.append("]");
        return builder.toString();
    }

    public final class SentinelIterator implements Iterator {
        /**
         * Starts true and is cleared by the first next() call, which lets the two methods tell a
         * fresh iterator from one already advanced.
         */
        public boolean started = true;

        @Override
        public final boolean hasNext() {
            if (this.started) {
                EntryIterableBase.this.getClass();
                return false;
            } else {
                return false;
            }
        }

        @Override
        public final Object next() {
            if (started) {
                started = false;
                EntryIterableBase.this.getClass();
            }
            return null;
        }
    }
}
