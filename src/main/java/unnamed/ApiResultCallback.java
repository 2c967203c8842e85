package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

/**
 * A call that is executed against a client connection and reports its outcome as a
 * {@link Status} or an exception.
 */
public abstract class ApiResultCallback {

  public final int code;

  public ApiResultCallback(int code) {
    this.code = code;
  }

  public abstract void setFailedResult(Status status);

  public abstract void setFailure(Exception exception);

  public abstract void doExecute(ClientConnection connection) throws DeadObjectException;

  public abstract void notifyListener(ResultTracker tracker, boolean flag);

  public static Status fromRemoteException(RemoteException remoteException) {
    return new Status(19, remoteException.getClass().getSimpleName() + ": " + remoteException.getLocalizedMessage());
  }
}
