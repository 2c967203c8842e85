/*
 * The filter screen's file helpers under the name it calls them by: free storage in bytes and a
 * duration in seconds as mm:ss (hh:mm:ss from one hour on), from FilterFileUtils.
 */
package com.obvinix.ven.ui.filter.viewmodels

object AssetsUtil {
    fun getAvailableSpace(): Long = FilterFileUtils.instance.getAvailableStorage()

    fun formatDuration(seconds: Long): String = FilterFileUtils.instance.formatDuration(seconds)
}
