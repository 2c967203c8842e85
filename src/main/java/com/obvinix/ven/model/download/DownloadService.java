/*
 * Declares an interface whose only member is an empty nested DefaultImpls class.
 */
package com.obvinix.ven.model.download;

public interface DownloadService {
    final class DefaultImpls {}
}
