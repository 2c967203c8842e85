/*
 * The card size a template config asks for through its scope code.
 */
package unnamed

enum class TemplateScope(val value: Int) {
    LARGE(1),
    SMALL(2),
}
