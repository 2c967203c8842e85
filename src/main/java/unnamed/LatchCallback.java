/*
 * Turns any of the three callback events into one release of a single-count latch, so a thread
 * blocked in await or awaitTimeout wakes on whichever outcome comes first. Later events change
 * nothing, and the result and exception are dropped.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class LatchCallback implements TaskCallback {
    public final CountDownLatch latch = new CountDownLatch(1);

    public LatchCallback(AwaitMarker marker) {
    }

    @Override
    public final void onSuccess(Object result) {
        this.latch.countDown();
    }

    @Override
    public final void onFailure(Exception e) {
        this.latch.countDown();
    }

    @Override
    public final void onComplete() {
        this.latch.countDown();
    }

    public final void await() throws InterruptedException {
        this.latch.await();
    }

    /**
     * Returns false if the time runs out before any callback fires.
     */
    public final boolean awaitTimeout(long j, TimeUnit unit) throws InterruptedException {
        return this.latch.await(j, unit);
    }
}
