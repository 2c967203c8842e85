/*
 * The three slots that ScrollableTabRow subcomposes, in the order it measures them.
 */
package unnamed

enum class TabRowSlots {
    Tabs,
    Divider,
    Indicator
}
