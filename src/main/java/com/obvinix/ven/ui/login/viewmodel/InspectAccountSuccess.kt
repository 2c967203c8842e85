/*
 * Callback that hands a successful AccountInspectResponse to a waiting continuation;
 * InspectAccountFailure resumes the same kind of continuation with null.
 */
package com.obvinix.ven.ui.login.viewmodel

import com.obvinix.ven.model.user.AccountInspectResponse
import kotlin.coroutines.Continuation

internal final class InspectAccountSuccess : Function1<AccountInspectResponse, Unit> {
    private final var continuation: Continuation<AccountInspectResponse?>

    public override fun invoke(it: AccountInspectResponse) {
        // Must be invoked at most once, since a continuation can be resumed only once.
        this.continuation.resumeWith(Result.success(it))
    }

    public constructor(continuation: Continuation<AccountInspectResponse?>) {
        this.continuation = continuation
    }
}
