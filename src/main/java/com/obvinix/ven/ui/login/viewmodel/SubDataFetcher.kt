package com.obvinix.ven.ui.login.viewmodel

import com.obvinix.ven.ObviNixVikPeaApp
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.user.User
import com.obvinix.ven.network.getApiService
import unnamed.AiHumanTypes
import unnamed.VideoModelCatalog

// Queries the user's subscription data for the FACE_VE tool; a missing token is sent as "".
internal suspend fun fetchSubData(user: User, app: ObviNixVikPeaApp) =
    getApiService().getUserSubscription(
        user.authorizationToken ?: "",
        DataHelper.getDeviceId(app),
        8802,
        VideoModelCatalog.getModelDisplayName(AiHumanTypes.AiToolOption.FACE_VE),
        "",
    )
