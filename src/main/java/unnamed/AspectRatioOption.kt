/*
 * One choice of the video settings rows, kept as three components in the order it was built
 * with: an aspect ratio is (preview width, preview height, label such as "16:9"), a style is
 * (name, icon drawable, key sent to the server, null for no style). The tiles read it either by
 * component (first, second, third) or by name.
 */
package unnamed

class AspectRatioOption private constructor(
    val first: Any,
    val second: Int,
    val third: String?,
    /** The name shown under the tile: the ratio's label or the style's name. */
    val label: String,
) {
    constructor(width: Int, height: Int, displayName: String) : this(width, height, displayName, displayName)

    constructor(displayName: String, iconRes: Int, apiValue: String?) : this(displayName, iconRes, apiValue, displayName)

    val width: Int get() = first as Int
    val height: Int get() = second

    fun label(): String = label
    fun iconRes(): Int = second
    fun key(): String? = third
}
