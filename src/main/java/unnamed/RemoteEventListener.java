/*
 * IInterface contract that receives one event object per onEvent call.
 */
package unnamed;

import android.os.IInterface;

import com.google.android.gms.measurement.internal.zzop;

public interface RemoteEventListener extends IInterface
{
    public void onEvent(zzop event);
}
