/*
 * Error callback that resumes an AccountInspectResponse continuation with null rather than with an
 * exception, so the waiting caller never throws.
 */
package com.obvinix.ven.ui.login.viewmodel

import com.obvinix.ven.model.user.AccountInspectResponse
import com.obvinix.ven.network.ApiException
import kotlin.coroutines.Continuation

internal final class InspectAccountFailure : Function1<ApiException, Unit> {
    private final var continuation: Continuation<AccountInspectResponse?>

    public override fun invoke(it: ApiException) {
        // The ApiException is dropped, so callers see only null and cannot tell why.
        this.continuation.resumeWith(Result.success(null))
    }

    public constructor(continuation: Continuation<AccountInspectResponse?>) {
        this.continuation = continuation
    }
}
