/*
 * The composition locals under the name the Discover Nano Banana grid qualifies with
 * AppCompositionLocal: its two-level template holder is the shared AiTaskTypes (LocalModelConfig),
 * whose map keeps each category's templates and whose bottom padding keeps the grid clear of the
 * tab bar.
 */
package unnamed

object AppCompositionLocal {
    val twoLevelTemplateViewModel get() = LocalModelConfig
}
