/*
 * Copies a collection's elements into an array, taking size only as a first guess. The iterator
 * decides the real count, so the array grows by about half when more elements arrive and is
 * trimmed when fewer do. toArray returns arrays typed as Any?, while toArrayInto reuses the
 * caller's array when it is large enough and otherwise allocates one of the same component type by
 * reflection.
 */
package unnamed

import java.util.Arrays

private val EMPTY_ARRAY = arrayOfNulls<Any>(0)

internal fun Collection<*>.toArray(): Array<Any?>{
	val size = this.size
	if (size == 0) {
		return EMPTY_ARRAY
	}
	val iterator: Iterator<*> = iterator()
	if (!iterator.hasNext()) return EMPTY_ARRAY
	var result = arrayOfNulls<Any>(size)
	var i = 0
	while (true) {
		result[i++] = iterator.next()
		if (i >= result.size) {
			if (!iterator.hasNext()) return result
			// Grow by half, capped just below Int.MAX_VALUE
			val newSize = i * 3 + 1 ushr 1
			val newElement: Int
			if (newSize > i) {
				newElement = newSize
			} else if (i < Int.MAX_VALUE - 2) {
				newElement = Int.MAX_VALUE - 2
			} else {
				throw OutOfMemoryError()
			}
			result = result.copyOf(newElement)
		} else {
			// Fewer elements than size reported, so the result keeps only the i read.
			if (!iterator.hasNext()) return result.copyOf(i)
		}
	}
}

internal fun <T> Collection<*>.toArrayInto(array: Array<T>): Array<T>{
	val size = this.size
	if (size == 0) {
		if (array.isNotEmpty()) {
			array[0] = null as T
		}
		return array
	}
	val iterator = this.iterator()
	if (!iterator.hasNext()) {
		if (array.isNotEmpty()) {
			array[0] = null as T
		}
		return array
	}
	var result = array
	if (size > array.size) {
		result =
			java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<T>
	}
	var i = 0
	while (true) {
		@Suppress("UNCHECKED_CAST") result[i++] = iterator.next() as T
		if (i >= result.size) {
			if (!iterator.hasNext()) {
				return result
			}
			// Grow by half, capped just below Int.MAX_VALUE
			val newSize = i * 3 + 1 ushr 1
			val newInt: Int
			if (newSize > i) {
				newInt = newSize
			} else if (i < Int.MAX_VALUE - 2) {
				newInt = Int.MAX_VALUE - 2
			} else {
				throw OutOfMemoryError()
			}
			result = Arrays.copyOf(result, newInt)
		} else {
			if (!iterator.hasNext()) {
				return if (result === array) {
					// When the caller's array had spare room, the slot after the last element is
					// nulled, as in java.util.Collection.toArray(T[]).
					array[i] = null as T
					array
				} else {
					Arrays.copyOf(result, i)
				}
			}
		}
	}
}
