package unnamed;

/**
 * An interface through which the current time can be read.
 */
public interface Clock {
  /** Returns the current time in milliseconds. */
  long currentTimeMillis();
}
