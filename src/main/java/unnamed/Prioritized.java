/*
 * Comparable unit of work exposing an integer value, its Scheduler, and done and ready flags.
 */
package unnamed;

public interface Prioritized extends Comparable {

    int getValue();

    Scheduler getScheduler();

    boolean isDone();

    boolean isReady();
}
