/*
 * Load state of a screen part that waits on the network: loading, loaded or failed.
 */
package com.obvinix.ven.network

enum class NetworkStatusConstants {
    LOADING,
    SUCCESS,
    Error
}
