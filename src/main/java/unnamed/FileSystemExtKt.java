/*
 * Helpers over a tk1 file system: creating a chain of directories, checking whether a path has
 * metadata, and fetching that metadata or failing. Each method catches any Throwable and rethrows
 * it unchanged through sneakyThrow, so a checked IOException escapes without a throws clause.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;

public abstract class FileSystemExtKt {
    public static final void createDirectories(tk1 fs, oo3 dir, boolean mustCreate) {
        try {
            Intrinsics.checkNotNullParameter(fs, "<this>");
            Intrinsics.checkNotNullParameter(dir, "dir");
            cm pathDeque = new cm();
            // Walks from dir through successive o() results, stopping at null or where fs.j
            // returns true, and adds each path to the front. For example, if o maps c to b and b
            // to a, and j(a) is true, the deque ends as [b, c].
            for (oo3 current = dir; current != null && !fs.j(current); current = current.o()) {
                pathDeque.addFirst(current);
            }
            // With mustCreate true, an empty deque throws. With mustCreate false, an empty deque
            // returns without any f call.
            if ((!mustCreate || !pathDeque.isEmpty())) {
                Iterator iterator = pathDeque.iterator();
                while (iterator.hasNext()) {
                    // f runs in deque order, so the path reached last in the walk is handled
                    // first.
                    fs.f((oo3) iterator.next());
                }
                return;
            }
            throw new IOException(dir + " already exists.");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static final boolean exists(tk1 fs, oo3 path) {
        Intrinsics.checkNotNullParameter(fs, "<this>");
        Intrinsics.checkNotNullParameter(path, "path");
        // Returns false only when m gives null.
        return fs.m(path) != null;
    }

    public static final nk1 getMetadata(tk1 fs, oo3 path) {
        try {
            Intrinsics.checkNotNullParameter(fs, "<this>");
            Intrinsics.checkNotNullParameter(path, "path");
            nk1 metadata = fs.m(path);
            if (metadata != null) {
                return metadata;
            }
            throw new FileNotFoundException("no such file: " + path);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
