/*
 * A closeable session whose process and sync calls complete through a Kotlin Continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface StreamSession extends AutoCloseable {
    Object process(StreamEvent event, Continuation completion);

    Object sync(FileSystem fileSystem, FilePath destination, Continuation completion);
}
