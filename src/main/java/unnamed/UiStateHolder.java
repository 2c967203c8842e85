/*
 * Adds no members to BaseContract and serves only as a distinct type for implementers.
 */
package unnamed;

public interface UiStateHolder extends BaseContract {
}
