/*
 * Keeps OrderedElement entries in an array that can be longer than count, and only the first count
 * slots hold entries. add doubles the array when it is full, remove shifts the tail left, and
 * getItems returns a copy trimmed to count.
 */
package com.dravomex.dynamicpdf;

/**
 * A growable list of ordered structure entries.
 */
public class OrderedElementList {

    private OrderedElement[] items;
    private int count = 0;

    public OrderedElementList() {
        this(1);
    }

    public OrderedElementList(int capacity) {
        // The minimum of 1 matters because add grows the array by doubling, and doubling a
        // zero-length array would leave it at zero.
        this.items = new OrderedElement[Math.max(1, capacity)];
    }

    public void add(OrderedElement element) {
        if (count == items.length) {
            OrderedElement[] grown = new OrderedElement[items.length * 2];
            System.arraycopy(items, 0, grown, 0, items.length);
            items = grown;
        }
        items[count++] = element;
    }

    public OrderedElement get(int index) {
        return items[index];
    }

    public void remove(OrderedElement element) {
        for (int i = 0; i < count; i++) {
            if (items[i] == element) {
                // Only the first match by identity is removed. With count 4 and a match at slot 1,
                // slots 2 to 3 move down and slot 3 is then cleared.
                System.arraycopy(items, i + 1, items, i, count - i - 1);
                items[--count] = null;
                return;
            }
        }
    }

    public int getCount() {
        return count;
    }

    /** Returns the entries, trimmed to the count. */
    public OrderedElement[] getItems() {
        OrderedElement[] result = new OrderedElement[count];
        System.arraycopy(items, 0, result, 0, count);
        return result;
    }

    public void setItems(OrderedElement[] items) {
        // The caller's array is kept as it is, not copied. count becomes its full length, so every
        // slot counts as an entry.
        this.items = items.length == 0 ? new OrderedElement[1] : items;
        this.count = items.length;
    }
}
