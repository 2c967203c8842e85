/*
 * Client-side proxy for the sign-in service binder. sendAuthRequest writes the request and the
 * callback into a parcel obtained from g(), then sends it as transaction code 12 through i.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.signin.internal.zai;

public final class SignInServiceClient extends l66 implements IInterface {
    public SignInServiceClient(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.signin.internal.ISignInService");
    }

    public final void sendAuthRequest(zai request, u86 callback) throws RemoteException {
        Parcel data = g();
        v76.c(data, request);
        v76.d(data, callback);
        i(12, data);
    }
}
