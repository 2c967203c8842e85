/*
 * Queries apiService.inspectAccount for an account id, fixing account type 6, product 8802 and app
 * version 1.
 */
package com.obvinix.ven.ui.login.viewmodel

import com.obvinix.ven.network.apiService

public suspend fun inspectAccountCall(accountId: String) =
    apiService.inspectAccount(6, accountId, 8802, 1)
