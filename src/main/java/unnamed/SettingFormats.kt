/*
 * The settings page's shared Gson and its cache-size text, under the names that page calls.
 */
package unnamed

import com.google.gson.Gson

fun defaultGson(): Gson = GsonProvider.gson

/** A byte count as display text, e.g. 1536 gives "1.5 KB". */
fun formatFileSize(bytes: Long): String = GsonProvider.formatSize(bytes)

/** The same Gson as a value, as the AI human template list reads it. */
val defaultGson: Gson get() = GsonProvider.gson
