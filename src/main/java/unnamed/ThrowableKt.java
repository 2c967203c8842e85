package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class ThrowableKt {
    public static void addSuppressedSafely(Throwable th, Throwable exception) {
        li2.h(th, "<this>");
        li2.h(exception, "exception");
        if (th != exception) {
            as3.a.a(th, exception);
        }
    }

    public static String stackTraceToString(Throwable th) {
        li2.h(th, "<this>");
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        th.printStackTrace(printWriter);
        printWriter.flush();
        String stackTrace = stringWriter.toString();
        li2.g(stackTrace, "toString(...)");
        return stackTrace;
    }
}
