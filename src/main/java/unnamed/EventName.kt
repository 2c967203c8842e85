/*
 * Names of the plain analytics actions the home rows send through EventTracker.trackAction when a
 * template card or the enhancer entry is tried.
 */
package unnamed

enum class EventName {
    AiToolModelTryTemplate, AiVideoStyleTemplate, AiImageTemplate, AiToolModelTrySE
}
