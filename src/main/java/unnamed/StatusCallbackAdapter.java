/*
 * Forwards each Status received through onStatus, unchanged, to the wrapped StatusSink's deliver
 * method.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public final class StatusCallbackAdapter extends StatusCallbackStub {
    
    public final StatusSink callback;

    public StatusCallbackAdapter(StatusSink callback) {
        this.callback = callback;
    }

    @Override
    public final void onStatus(Status status) {
        this.callback.deliver(status);
    }
}
