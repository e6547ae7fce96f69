/*
 * Removes every weak reference whose referent equals value, editing the collection in place
 * through its iterator.
 */
package com.synevik.library.util

import java.lang.ref.WeakReference

fun <T> removeReference(list: MutableCollection<WeakReference<T>>, value: T) {
    val iterator = list.iterator()
    while (iterator.hasNext()) {
        if (iterator.next().get() == value) {
            iterator.remove()
        }
    }
}
