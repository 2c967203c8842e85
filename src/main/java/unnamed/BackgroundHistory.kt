/*
 * Remembers the background images the user picked for background replacement: the paths, newest
 * first and each once, at most 20, in the app's preferences.
 */
package unnamed

import android.content.Context

object BackgroundHistory {
    private const val PREFS = "background_history"
    private const val KEY = "paths"
    private const val MAX = 20

    fun add(context: Context, path: String) {
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val paths = listOf(path) + get(context).filter { it != path }
        prefs.edit().putString(KEY, paths.take(MAX).joinToString("\n")).apply()
    }

    fun get(context: Context): List<String> =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, null)
            ?.split("\n")?.filter { it.isNotEmpty() } ?: emptyList()
}
