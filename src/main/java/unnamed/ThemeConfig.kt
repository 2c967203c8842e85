/*
 * The theme settings that the home page provides to its content through AppLocals.getLocals().
 * No screen reads a setting yet, so it holds none.
 */
package unnamed

class ThemeConfig
