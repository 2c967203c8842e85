/*
 * Posts a gift RequestBody to apiService.giftCoins with the user's authorization token, or an
 * empty string when it is null, plus the device id.
 */
package com.obvinix.ven.ui.login.viewmodel

import android.content.Context
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.user.User
import com.obvinix.ven.network.apiService
import okhttp3.RequestBody

public suspend fun updateProfileCall(user: User, context: Context, gift: RequestBody) =
    apiService.giftCoins(
      user.authorizationToken ?: "",
      DataHelper.getDeviceId(context),
      gift,
    )
