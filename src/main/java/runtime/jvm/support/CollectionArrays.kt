package runtime.jvm.support

import java.util.Arrays

private val emptyObjects: Array<Any?> = arrayOfNulls<Any>(0)

// Copies the collection into a new array, growing or trimming it if the size changes while iterating.
fun toObjectArray(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size != 0) {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            var result = arrayOfNulls<Any>(size)
            var i = 0
            while (true) {
                result[i++] = iterator.next()
                if (i >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }
                    // grow by about half, capped just below Int.MAX_VALUE
                    var newSize = (i * 3 + 1) ushr 1
                    // Once i * 3 overflows, newSize is no longer larger than i, so the cap takes
                    // over; for i = 10, newSize = 15.
                    if (newSize <= i) {
                        if (i >= 2147483645) {
                            throw OutOfMemoryError()
                        }
                        newSize = 2147483645
                    }
                    result = Arrays.copyOf(result, newSize)
                } else if (!iterator.hasNext()) {
                    // The collection shrank while being iterated, so the array is trimmed to the i
                    // elements actually read.
                    return Arrays.copyOf(result, i)
                }
            }
        }
    }
    // Empty collections, and ones that were emptied before the first element, share one
    // zero-length array.
    return emptyObjects
}

// Fills the given array when it is large enough (marking the end with null), otherwise a new one of the same component type.
fun toObjectArray(collection: Collection<*>, array: Array<Any?>?): Array<Any?> {
    if (array == null) {
        throw NullPointerException()
    }
    val size = collection.size
    if (size == 0) {
        if (array.size > 0) {
            array[0] = null
        }
    } else {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            @Suppress("UNCHECKED_CAST")
            var result: Array<Any?> = if (size <= array.size) {
                array
            } else {
                // A new array keeps the component type of the given one, so the element types stay
                // the same as the caller's array.
                java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
            }
            var i = 0
            while (true) {
                result[i++] = iterator.next()
                if (i >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }
                    // grow by about half, capped just below Int.MAX_VALUE
                    var newSize = (i * 3 + 1) ushr 1
                    if (newSize <= i) {
                        if (i >= 2147483645) {
                            throw OutOfMemoryError()
                        }
                        newSize = 2147483645
                    }
                    result = Arrays.copyOf(result, newSize)
                } else if (!iterator.hasNext()) {
                    if (result === array) {
                        // The slot after the last element is set to null so callers can find the
                        // end; a longer caller array keeps its later entries.
                        array[i] = null
                        return array
                    }
                    return Arrays.copyOf(result, i)
                }
            }
        }
        // Reached when the size was nonzero but the iterator was already empty, treated the same
        // as an empty collection.
        if (array.size > 0) {
            array[0] = null
        }
    }
    return array
}
