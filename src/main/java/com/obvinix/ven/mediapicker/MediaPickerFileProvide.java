/*
 * Subclasses FileProvider, overriding onCreate to simply report success.
 */
package com.obvinix.ven.mediapicker;

import androidx.core.content.FileProvider;

public final class MediaPickerFileProvide extends FileProvider {
  @Override
  public boolean onCreate() {
    return true;
  }
}
