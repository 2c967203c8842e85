/*
 * The picker's tabs under their short name; the ordinals travel in the picker's intent.
 */
package unnamed

typealias MediaTab = MediaType2.MediaTab
