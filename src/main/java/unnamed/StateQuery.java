/*
 * Read-only query for whether something is currently active or already finished.
 */
package unnamed;

public interface StateQuery {
    boolean isActive();

    boolean isFinished();
}
