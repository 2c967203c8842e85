/*
 * Pairs a LogWriter with a fixed level and two flags, and forwards messages carrying up to three
 * optional arguments to LogWriter.write. Every method passes the stored level, includeStack and
 * verbose values unchanged, followed by the message and three argument slots. An argument that is
 * missing or null always lands as null in its own slot, so no argument ever shifts into another
 * argument's position.
 */
package unnamed;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TaggedLogger {
    public final int level;

    @NotNull
    public final LogWriter logger;
    public final boolean verbose;
    public final boolean includeStack;

    /**
     * includeStack comes before verbose here, and write receives them in that same order.
     */
    public TaggedLogger(@NotNull LogWriter writer, int level, boolean includeStack, boolean verbose) {
        // A null writer throws NullPointerException before any field is assigned.
        Objects.requireNonNull(writer);
        this.logger = writer;
        this.level = level;
        this.includeStack = includeStack;
        this.verbose = verbose;
    }

    public final void log(@NotNull String message) {
        LogWriter writer = this.logger;
        boolean stack = this.includeStack;
        boolean verboseFlag = this.verbose;
        writer.write(this.level, stack, verboseFlag, message, null, null, null);
    }

    public final void logWithArg(@NotNull String message, @Nullable Object arg) {
        LogWriter writer = this.logger;
        boolean stack = this.includeStack;
        boolean verboseFlag = this.verbose;
        int logLevel = this.level;
        // Both branches put arg in the first slot, and a null arg reaches write as null either
        // way.
        if (arg == null) {
            writer.write(logLevel, stack, verboseFlag, message, null, null, null);
        } else {
            writer.write(logLevel, stack, verboseFlag, message, arg, null, null);
        }
    }

    public final void logWithTwoArgs(@NotNull String message, @Nullable Object arg, @Nullable Object arg2) {
        LogWriter writer = this.logger;
        boolean stack = this.includeStack;
        boolean verboseFlag = this.verbose;
        int logLevel = this.level;
        // Each argument keeps its slot: ("m", null, 5) calls write with null in the first slot and
        // 5 in the second.
        if (arg == null) {
            if (arg2 == null) {
                writer.write(logLevel, stack, verboseFlag, message, null, null, null);
                return;
            } else {
                writer.write(logLevel, stack, verboseFlag, message, null, arg2, null);
                return;
            }
        }
        if (arg2 == null) {
            writer.write(logLevel, stack, verboseFlag, message, arg, null, null);
        } else {
            writer.write(logLevel, stack, verboseFlag, message, arg, arg2, null);
        }
    }

    public final void logWithThreeArgs(@NotNull String message, @Nullable Object arg, @Nullable Object arg2, @Nullable Object arg3) {
        LogWriter writer = this.logger;
        boolean stack = this.includeStack;
        boolean verboseFlag = this.verbose;
        int logLevel = this.level;
        // All eight null patterns map each argument to its own slot. Example: ("m", "x", null, 7)
        // calls write(level, stack, verbose, "m", "x", null, 7).
        if (arg != null) {
            if (arg2 != null) {
                if (arg3 != null) {
                    writer.write(logLevel, stack, verboseFlag, message, arg, arg2, arg3);
                    return;
                } else {
                    writer.write(logLevel, stack, verboseFlag, message, arg, arg2, null);
                    return;
                }
            }
            // Reached when arg is set and arg2 is null; arg3 is passed through as it is, null or
            // not.
            writer.write(logLevel, stack, verboseFlag, message, arg, null, arg3);
            return;
        }
        if (arg2 == null) {
            if (arg3 == null) {
                writer.write(logLevel, stack, verboseFlag, message, null, null, null);
                return;
            } else {
                writer.write(logLevel, stack, verboseFlag, message, null, null, arg3);
                return;
            }
        }
        if (arg3 == null) {
            writer.write(logLevel, stack, verboseFlag, message, null, arg2, null);
        } else {
            writer.write(logLevel, stack, verboseFlag, message, null, arg2, arg3);
        }
    }
}
