/*
 * The key-value store the data events read the cached user from: utilcode's SPUtils, where
 * DataHelper keeps it.
 */
package unnamed

typealias KvStore = com.blankj.utilcode.util.SPUtils
