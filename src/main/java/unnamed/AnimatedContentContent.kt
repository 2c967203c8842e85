/*
 * The common type of the content classes that an AnimatedContent hands its target state to
 * (BannerSlotContent, TempleListAnimatedContent); each draws its own state in its own invoke form.
 */
package unnamed

interface AnimatedContentContent
