/*
 * Contract for objects that report through isValid whether they pass a check.
 */
package unnamed;

public interface Checkable {
    boolean isValid();
}
