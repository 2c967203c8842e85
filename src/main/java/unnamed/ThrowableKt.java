/*
 * Throwable helpers that null-check their arguments. One attaches a suppressed exception, and the
 * other renders the full stack trace as a string.
 */
package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;
import kotlin.jvm.internal.Intrinsics;

public abstract class ThrowableKt {
    public static void addSuppressedSafely(Throwable th, Throwable exception) {
        Intrinsics.checkNotNullParameter(th, "<this>");
        Intrinsics.checkNotNullParameter(exception, "exception");
        // Throwable.addSuppressed rejects self-suppression with IllegalArgumentException, so
        // adding a throwable to itself is skipped.
        if (th != exception) {
            as3.a.a(th, exception);
        }
    }

    public static String stackTraceToString(Throwable th) {
        Intrinsics.checkNotNullParameter(th, "<this>");
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        th.printStackTrace(printWriter);
        // Flushing before toString() makes sure every printed frame has reached the StringWriter.
        printWriter.flush();
        String stackTrace = stringWriter.toString();
        Intrinsics.checkNotNullExpressionValue(stackTrace, "toString(...)");
        return stackTrace;
    }
}
