package com.cyvazo.sdk.common.utils.extensions;

import java.util.List;

/**
 * Null-tolerant list additions: a null argument leaves the list unchanged.
 */
public final class MutableListExtKt
{
    // Adds the element unless it is null
    public static final <E> void plusAssign( List<E> list, E element )
    {
        if (element == null) {
            return;
        }
        list.add(element);
    }

    // Adds all elements unless the given list is null
    public static final <E> void plusAssign( List<E> list, List<? extends E> elements )
    {
        if (elements == null) {
            return;
        }
        // Null entries inside a non-null list are still added.
        list.addAll(elements);
    }

}
