/*
 * The group a SubFunction belongs to (FunctionMappingKt.toCategory); the Mine page's task tabs and
 * the task actions filter by it.
 */
package unnamed

enum class FunctionCategory {
    Enhancer, AiCutout, DigitalHuman, AiRemoval, Generate, Restore, VideoEdit
}
