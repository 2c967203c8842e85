/*
 * Reset task bound to the session in its params. resetAll clears that session's SessionStore
 * entry, removes its callback and then marks it inactive, in that order.
 */
package unnamed;

public final class SessionResetTask extends ResetTask {
    public final TaskParams params;

    public SessionResetTask(TaskParams params) {
        this.params = params;
    }

    @Override
    public final void resetAll() {
        SessionStore.clear(params.session);
        SessionStore.setCallback(params.session, null);
        SessionStore.setActive(params.session, false);
    }
}
