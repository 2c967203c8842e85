/*
 * The factor that fits an image inside a box: the smaller of the width and height ratios, so that
 * both sides fit (the result page scales oversized photos with it).
 */
package unnamed

fun fitScale(widthRatio: Float, heightRatio: Float): Float = minOf(widthRatio, heightRatio)
