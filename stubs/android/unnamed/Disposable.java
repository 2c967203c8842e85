/*
 * Stand-in for the handle of a running FFmpeg job (the FFmpeg wrapper is not served on Maven):
 * dispose() stops the work it stands for.
 */
package unnamed;

public interface Disposable {
    void dispose();
}
