/*
 * Bridges a status callback to a task source. When status.A0() holds, it fetches the client's
 * result with a zero-millisecond timeout, converts it and completes the task with it. Otherwise it
 * fails the task with bj.a(status).
 */
package unnamed;

import com.google.android.gms.common.api.Status;

import java.util.concurrent.TimeUnit;

public final class ResultCallback2 implements np3.a {
    public final np3 client;
    public final q65 taskSource;
    public final op3.a resultConverter;
    public final ha6 errorHandler;

    public ResultCallback2(np3 client, q65 taskSource, op3.a resultConverter, ha6 errorHandler) {
        this.client = client;
        this.taskSource = taskSource;
        this.resultConverter = resultConverter;
        this.errorHandler = errorHandler;
    }

    @Override
    public final void a(Status status) {
        if (status.A0()) {
            zd4 continuationForExecutor = this.client.b(0L, TimeUnit.MILLISECONDS);
            this.taskSource.c(this.resultConverter.a(continuationForExecutor));
            return;
        }
        this.taskSource.b(bj.a(status));
    }
}
