/*
 * Five log-printing policies, ordered from always printing to never printing. The middle three
 * print only when a particular kind of callback is missing.
 */
package unnamed;

/**
 * <p> An enum representing a policy for control of print logs.
 *
 * <p>It provides options to configure logging behavior, indicating whether logs should always be
 * printed, printed only when certain callbacks are undefined, or never printed.
 *
 */
public enum LogPrintPolicy {
    /**
     * <p> Always print logs regardless of the existence of callback functions.
     *
     */
    ALWAYS_PRINT_LOGS,

    /**
     * <p> Print logs when no callback functions are defined.
     *
     */
    PRINT_LOGS_WHEN_NO_CALLBACKS_DEFINED,

    /**
     * <p> Print logs when global callback functions are not defined.
     *
     */
    PRINT_LOGS_WHEN_GLOBAL_CALLBACK_NOT_DEFINED,

    /**
     * <p> Print logs when session callback functions are not defined.
     *
     */
    PRINT_LOGS_WHEN_SESSION_CALLBACK_NOT_DEFINED,

    /**
     * <p> Never print logs regardless of the existence of callback functions.
     *
     */
    NEVER_PRINT_LOGS;

    /**
     * Returns a new array on every call, in declaration order, so a caller can change its copy
     * without affecting others. Its contents match values(), and each constant's position equals
     * its ordinal.
     */
    public static LogPrintPolicy[] all() {
        return new LogPrintPolicy[] {
            ALWAYS_PRINT_LOGS,
            PRINT_LOGS_WHEN_NO_CALLBACKS_DEFINED,
            PRINT_LOGS_WHEN_GLOBAL_CALLBACK_NOT_DEFINED,
            PRINT_LOGS_WHEN_SESSION_CALLBACK_NOT_DEFINED,
            NEVER_PRINT_LOGS,
        };
    }
}
