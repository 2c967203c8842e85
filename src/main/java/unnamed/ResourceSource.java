/*
 * Three constants naming a resource's origin: source, transformed or none.
 */
package unnamed;

public enum ResourceSource {
    SOURCE,
    TRANSFORMED,
    NONE;
}
