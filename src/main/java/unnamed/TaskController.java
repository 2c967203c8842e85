/*
 * Lets callers check and stop a running task; StateListener receives running-state changes.
 */
package unnamed;

public interface TaskController {
    boolean isRunning();

    void shutdown();

    public interface StateListener {
        void onStateChanged(boolean isRunning);
    }
}
