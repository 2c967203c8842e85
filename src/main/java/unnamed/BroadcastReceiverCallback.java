/*
 * Callback contract that receives a Context and the delivered Intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public interface BroadcastReceiverCallback {
  void onReceive(Context context, Intent intent);
}
