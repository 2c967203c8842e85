/*
 * The server a download goes through (ApiClient.newRequest), under the name some callers use.
 */
package unnamed

typealias DownloadClient = RequestTarget
