/*
 * Wraps the account endpoints as suspend functions that callers can await: captcha checks, login
 * by code, password, Google or token, registration, phone and Google binding, guest info and
 * subscription lookup. Most of them use suspendCoroutine to bridge a callback-style request or
 * service helper into a coroutine. Each launches on viewModelScope, runs the call, shows a
 * localized toast for failures, and resumes the waiting caller with the result or null. After a
 * successful login, fetchUserSubscription is scheduled after a short delay; it stores the
 * subscription in userSubState and DataHelper, while grantNewUserPoints writes
 * pointsGiveawayState. These Compose state fields are the shared output that screens observe, and
 * DataHelper supplies the stored user and token that several calls read. Several account calls run
 * through the helpers beside this class (guest login, password and Google login, email and Google
 * binding, codes, password reset, logout); callers name the coin refresh in several ways
 * (refreshUserSub, reportModel, ...), all of which are fetchUserSubscription.
 */
package com.obvinix.ven.ui.login.viewmodel

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.obvinix.ven.ObviNixVikPeaApp
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.model.user.AccountInspectResponse
import com.obvinix.ven.model.user.CheckCaptchaPram
import com.obvinix.ven.model.user.CheckCaptchaResponse
import com.obvinix.ven.model.user.ErrorMessage
import com.obvinix.ven.model.user.GoogleUser
import com.obvinix.ven.model.user.NotVipPram
import com.obvinix.ven.model.user.PointsGiveawayPram
import com.obvinix.ven.model.user.PointsGiveawayResponse
import com.obvinix.ven.model.user.User
import com.obvinix.ven.model.user.UserLoginPram
import com.obvinix.ven.model.user.UserSubData
import com.obvinix.ven.network.ApiException
import com.obvinix.ven.network.BaseViewModel
import com.obvinix.ven.network.getApiService
import com.obvinix.ven.network.request
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import unnamed.AiTaskTypes
import unnamed.Analytics
import unnamed.GsonProvider
import unnamed.StringRes
import unnamed.StringResources
import unnamed.ToastHelper
import unnamed.ToastType
import unnamed.VideoModelCatalog

/**
 * Every network call here is started in viewModelScope, so its lifetime is tied to this view model
 * rather than to the screen that called it.
 */
class UserViewModel : BaseViewModel() {

    val operationState = mutableStateOf<Any?>(null)
    /**
     * Latest subscription data written by fetchUserSubscription; it stays null until the first
     * successful fetch and keeps its last value when a later fetch fails.
     */
    val userSubState = mutableStateOf<UserSubData?>(null)
    /**
     * Response of the new-user points giveaway, set by grantNewUserPoints; it stays null if that
     * request fails, because the failure branch only prints.
     */
    val pointsGiveawayState = mutableStateOf<PointsGiveawayResponse?>(null)

    /**
     * 验证验证码，失败时按错误码提示并返回 null
     */
    suspend fun checkCaptcha(
        context: Context,
        account: String,
        code: String,
        type: String
    ): CheckCaptchaResponse? {
        // suspendCoroutine turns the callback-based request into a suspend call: the caller waits
        // until one of the two callbacks resumes it, with the response on success or null on
        // failure.
        return suspendCoroutine { continuation ->
            viewModelScope.launch(Dispatchers.IO) {
                // Only account, code and type come from the caller; the two other arguments are
                // fixed and go out with every check.
                val checkCaptchaPram = CheckCaptchaPram(account, code, 8802, "6", type)
                val bodyJson = Gson().toJson(checkCaptchaPram)
                // The parameters are serialized to JSON and sent with an explicit UTF-8 JSON media
                // type, so the server receives a JSON body rather than form data.
                val body = bodyJson.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
                // request takes three lambdas: the API call, a success handler that receives the
                // parsed response, and an error handler whose argument carries the raw errorBody
                // used below.
                request({ getApiService().checkCaptcha(body) }, {
                    continuation.resume(it)
                }, {
                    // The error body is parsed as ErrorMessage to pick a message by code. If
                    // parsing throws, or the body is null so that fromJson returns null and
                    // reading code fails, the catch falls back to the generic network message.
                    try {
                        val errorMessage =
                            GsonProvider.getGson().fromJson(it.errorBody, ErrorMessage::class.java)
                        // Example: a body with code 100401000 shows the expired-code toast, 400
                        // and 100400004 both show the wrong-code toast, and any unlisted code
                        // shows network_error_long.
                        when (errorMessage.code) {
                            100401000 -> ToastHelper.show(
                                StringResources.code_expired,
                                context,
                                ToastType.ERROR
                            )

                            100400004, 400 -> ToastHelper.show(
                                StringResources.code_wrong,
                                context,
                                ToastType.ERROR
                            )

                            // 500 is the only code here shown as a warning rather than an error.
                            500 -> ToastHelper.show(
                                StringResources.server_error,
                                context,
                                ToastType.WARNING
                            )

                            else -> ToastHelper.show(
                                StringResources.network_error_long,
                                context,
                                ToastType.ERROR
                            )
                        }
                    } catch (e: Throwable) {
                        ToastHelper.show(StringResources.network_error_long, context, ToastType.ERROR)
                    }
                    // The caller is resumed with null after every failure, whether or not the body
                    // could be parsed, so a null check is all it needs.
                    continuation.resume(null)
                })
            }
        }
    }


    /**
     * userLogin  根据类型登录
     */
    suspend fun submitLogin(
        context: Context,
        codeString: String,
        emailString: String,
        passwordOrCode: String,
        type: String,
    ): Any? {
        // Uses the same bridge as checkCaptcha; the caller gets the User on success and null for
        // every other outcome.
        return suspendCoroutine { continuation ->
            viewModelScope.launch(Dispatchers.IO) {
                // The caller's three strings are passed as they are, together with the same app id
                // the other requests use; type is forwarded unchanged.
                val userLoginPram =
                    UserLoginPram(codeString, emailString, passwordOrCode, 8802, type)
                // UserService.userLogin reports through a single callback, and the type of its
                // argument picks the branch: a User, a String message, or anything else.
                UserService.userLogin(userLoginPram, coroutineScope = this@UserViewModel, {
                    when (it) {
                        is User -> {
                            // The caller is resumed first, and the subscription refresh runs in
                            // its own coroutine, so login never waits on it.
                            continuation.resume(it)
                            viewModelScope.launch {
                                // fetchUserSubscription reads the user from DataHelper and returns
                                // without a request if no user with a token is stored. The 350 ms
                                // delay therefore only helps if that user has been stored by the
                                // time it runs.
                                delay(350)
                                fetchUserSubscription()
                            }
                        }

                        is String -> {
                            // A String result is shown as the error text itself.
                            ToastHelper.show(it, context, ToastType.ERROR)
                            continuation.resume(null)
                        }

                        else -> {
                            // For any other result, guest-user info is requested before the caller
                            // is resumed with null.
                            viewModelScope.launch { fetchNotVipStatus(context) }
                            continuation.resume(null)
                        }
                    }
                }, context)
            }
        }
    }

    /**
     * Binds an email and password to the stored guest (/guest/bind); true when the server accepts it.
     */
    suspend fun bindEmail(
        context: Context,
        email: String,
        password: String,
        verificationCode: String,
        captchaToken: String,
    ): Boolean = suspendCoroutine { continuation ->
        viewModelScope.launch {
            bindEmailLaunch(this@UserViewModel, context, email, password, verificationCode, captchaToken, continuation)
        }
    }

    /**
     * 查询账号验证码的状态
     *
     * @param account
     */
    suspend fun queryCaptchaStatus(account: String): AccountInspectResponse? {
        // Resumes with the inspectAccount response, or with null on any error. No toast is shown,
        // so the caller decides how to report a failure.
        return suspendCoroutine { continuation ->
            viewModelScope.launch(Dispatchers.IO) {
                request({ inspectAccountCall(account) }, {
                    continuation.resume(it)
                }, {
                    continuation.resume(null)
                })
            }
        }
    }
    /**
     * 更新用户积分(新注册用户赠送积分)
     */
    fun grantNewUserPoints(
        context: Context,
        user: User,
    ) {
        // The body pairs the device id with the app id, while the user's token travels in the
        // authorization header and the device id also as user-unique.
        viewModelScope.launch(Dispatchers.Main) {
            val data = PointsGiveawayPram(
                deviceId = DataHelper.getDeviceId(context),
                appId = 8802
            )
            val bodyJson = Gson().toJson(data)
            val body = bodyJson.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            request({
                updateProfileCall(user, context, body)
            }, {
                // The response is stored whatever hasGiftCoins holds. The log only runs when
                // hasGiftCoins is exactly true, so null counts as no gift; the logged userRole
                // uses 1 for existing users and 0 for new ones.
                pointsGiveawayState.value = it
                if (it.hasGiftCoins == true) {
                    Analytics.d("新用户积分赠送-》 用户类型：${it.userRole} （1 = existing、0 = new），赠送积分：${it.giftCoinsCount}")
                }
            }, {
                // A failure is only printed, so pointsGiveawayState keeps its previous value.
                println(it.errorMessage)
            })
        }
    }

    /**
     * Fire-and-forget: the result reaches callers only through userSubState and DataHelper. By
     * default it asks about the display name of the FACE_VE model, with an empty task type.
     */
    fun fetchUserSubscription(
        opId: String = VideoModelCatalog.getModelDisplayName(AiTaskTypes.AiModelTypes.FACE_VE),
        taskType: String = ""
    ) {
        // Both checks run on the calling thread before anything is launched; a missing user or
        // token ends the call without a request and leaves the state unchanged.
        val user = DataHelper.getUser() ?: return
        val token = user.authorizationToken ?: return
        viewModelScope.launch(Dispatchers.IO) {
            // If the application instance is unavailable, the coroutine ends quietly and no state
            // is written.
            val app = ObviNixVikPeaApp.getInstance() ?: return@launch
            request({
                getApiService().getUserSubscription(
                    token,
                    DataHelper.getDeviceId(app),
                    8802,
                    opId,
                    taskType
                )
            }, {
                // 订阅数据的日志文本，只构建不输出
                "UserViewModel|  后台返回的订阅数据：$it"
                // Logs the remaining coins together with the remaining count for each trial
                // feature in the response.
                Analytics.d(
                    "用户积分信息-》 剩余积分 = ${it.coins}，抠图试用次数 = ${it.videoMattingRemainTimes}，图片增强试用次数 = ${it.photoEnhanceRemainTimes}，数字人试用次数 = ${it.remainDigitalHumanTimes}，声音克隆试用次数 = ${it.remainVoiceCloneTimes}，去水印使用次数 = ${it.watermarkRemoveRemainTimes}，去水印下载次数 = ${it.mediaAnalyzeRemainTimes}"
                )
                // The same object goes both to Compose state for observers and to DataHelper, so
                // code that later reads DataHelper sees the data the UI shows.
                userSubState.value = it
                DataHelper.setUserSubData(it)
            }, {
                // On failure the error is printed and logged, and userSubState and the stored data
                // keep their old values.
                println(it.errorMessage)
                Analytics.d("积分信息获取失败：${it.errorMessage}")
            })
        }
    }

    /**
     * 使用 Google 账号登录; the signed-in User, or null after a failure toast.
     */
    suspend fun loginWithGoogle(
        context: Context,
        googleUser: GoogleUser
    ): User? = suspendCoroutine { continuation ->
        viewModelScope.launch { googleLoginLaunch(googleUser, this@UserViewModel, context, continuation) }
    }

    /**
     * 获取非会员(游客)用户信息
     */
    suspend fun fetchNotVipStatus(context: Context): User? {
        // Resumes with null on every path, success included, so callers learn the outcome only
        // from the toasts shown here.
        return suspendCoroutine { continuation ->
            val user = NotVipPram(appId = 8802)
            val bodyJson = Gson().toJson(user)
            val body = bodyJson.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            // The stored authorization from DataHelper is sent as the header; the server resolves
            // the user from it.
            val authorization = DataHelper.getAuthorization(context)
            // The success handler receives a Result. Its failure side resumes the caller with null
            // first and then picks a toast, and its success side also resumes with null.
            request(
                {
                    getApiService().getUserInfo(authorization, body)
                }, { response ->
                    Result.success(response).onFailure { throwable ->
                        continuation.resume(null)
                        // An ErrorMessage is mapped by code, as in loginWithGoogle, except that
                        // unknown codes show network_error_text here; any other throwable shows
                        // error_message_user_data.
                        when (throwable) {
                            is ErrorMessage -> {
                                val errorMessage = throwable
                                when (errorMessage.code) {
                                    100400000 -> ToastHelper.show(
                                        StringResources.params_err_text,
                                        context,
                                        ToastType.ERROR
                                    )

                                    100401000 -> ToastHelper.show(
                                        StringResources.token_invalid_contact_support,
                                        context,
                                        ToastType.ERROR
                                    )

                                    100401002 -> ToastHelper.show(
                                        StringResources.no_permission,
                                        context,
                                        ToastType.ERROR
                                    )

                                    100401003 -> ToastHelper.show(
                                        StringResources.google_error_text,
                                        context,
                                        ToastType.ERROR
                                    )

                                    100500000 -> ToastHelper.show(
                                        StringResources.server_error,
                                        context,
                                        ToastType.WARNING
                                    )

                                    100400004 -> ToastHelper.show(
                                        StringResources.invalid_account,
                                        context,
                                        ToastType.WARNING
                                    )

                                    100500001 -> ToastHelper.show(
                                        StringResources.internal_server_error,
                                        context,
                                        ToastType.ERROR
                                    )

                                    100500002 -> ToastHelper.show(
                                        StringResources.service_unavailable,
                                        context,
                                        ToastType.ERROR
                                    )

                                    100500003 -> ToastHelper.show(
                                        StringResources.concurrent_request_exceeds_the_limit,
                                        context,
                                        ToastType.ERROR
                                    )

                                    else -> {
                                        ToastHelper.show(
                                            StringResources.network_error_text,
                                            context,
                                            ToastType.ERROR
                                        )
                                    }
                                }
                            }

                            else -> {
                                ToastHelper.show(
                                    StringResources.error_message_user_data,
                                    context,
                                    ToastType.ERROR
                                )
                            }
                        }
                    }.onSuccess {
                        // A successful Result carries the user info, but it is not passed on; the
                        // caller still receives null.
                        continuation.resume(null)
                    }
                }, {
                    // request's own error callback resumes with null and shows no toast.
                    continuation.resume(null)
                }
            )
        }
    }
    /**
     * 获取非会员(游客)用户信息: /guest-login for this device. True when the guest was stored, false
     * when the device's account has an email (it must sign in), null when the request failed.
     */
    suspend fun fetchNotVipStatusStatic(context: Context): Boolean? = suspendCoroutine { continuation ->
        val body = Gson().toJson(NotVipPram(appId = 8802))
            .toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        request({ requestUser(DataHelper.getDeviceId(context), body) }, GuestLoginCallback(continuation, context), UserDataErrorCallback(continuation))
    }

    /**
     * 刷新用户信息: keeps a stored user, else logs in as a guest; then refreshes the coins. True when
     * a user is stored.
     */
    suspend fun refreshUserData(context: Context): Boolean =
        cachedUserRetry(this, context).also { if (it) fetchUserSubscription() }

    /**
     * Signs in with a service token through serviceToken, with the same outcomes as submitLogin: a
     * User resumes and schedules a subscription refresh, a String is shown, and anything else
     * shows the generic network message.
     */
    suspend fun loginWithToken(context: Context, token: String): Any? {
        return suspendCoroutine { continuation ->
            viewModelScope.launch(Dispatchers.IO) {
                serviceToken(token, coroutineScope = this@UserViewModel, {
                    when (it) {
                        is String -> {
                            ToastHelper.show( it, context, ToastType.ERROR)
                            continuation.resume(null)
                        }
                        is User -> {
                            continuation.resume(it)
                            viewModelScope.launch {
                                delay(350)
                                fetchUserSubscription()
                            }
                        }
                        else -> {
                            ToastHelper.show(StringResources.network_error_long, context, ToastType.ERROR)
                            continuation.resume(null)
                        }
                    }
                }, context)
            }

        }
    }

    /**
     * Resets the password (/password/find) with the token of the checked code; true on success.
     */
    suspend fun registerWithCaptcha(
        context: Context,
        account: String,
        password: String,
        verificationCode: String,
    ): Boolean = changePassword(this, account, password, verificationCode, context)

    /**
     * Signs in with email and password (/account/inspect found the account); the User or null.
     */
    suspend fun bindPhone(
        context: Context,
        phoneNumber: String,
        verificationCode: String,
    ): User? = LoginWithPasswordRoutine(context, phoneNumber, verificationCode)

    /**
     * 手机号获取验证码
     * @param phone String 手机号
     * @param captchaType Int 验证码类型
     */
    suspend fun sendSmsCode(
        context: Context,
        phone: String,
        captchaType: Int,
    ): Any? {
        // The first argument to sendCaptcha is null and the phone number comes second.
        return suspendCoroutine { continuation ->
            viewModelScope.launch(Dispatchers.IO) {
                UserService.sendCaptcha(null, phone, captchaType, coroutineScope = this@UserViewModel, {
                    // Both branches pass the value to showErrorToast and resume with null, so
                    // callers always get null back and learn the outcome only from the toast.
                    when (it) {
                        is String -> {
                            SystemUtils.showErrorToast(context, it)
                            continuation.resume(null)
                        }

                        else -> {
                            SystemUtils.showErrorToast(context, it)
                            continuation.resume(null)
                        }
                    }
                }, context)
            }
        }
    }
    /**
     * Sends a code for the form's email. Type 3 (forgot password) needs an existing account, any
     * other type (link email) a new one. Null when the email already has an account, so the
     * caller can offer to sign in; otherwise the seconds to wait before the next code (60 after a
     * send, 0 when nothing was sent).
     */
    suspend fun sendVerificationCode(context: Context, account: String, type: Int): Int? {
        val exists = queryCaptchaStatus(account)?.isExist
        when {
            exists == null -> ToastHelper.show(StringRes.network_error_long, context, ToastType.ERROR)
            exists && type != 3 -> return null
            !exists && type == 3 -> ToastHelper.show(StringRes.account_not_exist, context, ToastType.WARNING)
            else -> return if (SendCaptchaRoutine(context, account, type) != null) 60 else 0
        }
        return 0
    }

    /**
     * 绑定谷歌账号 to the stored guest; true when the server accepted it.
     * @param googleUser  谷歌账号信息
     */
    suspend fun bindGoogleAccount(
        context: Context,
        googleUser: GoogleUser,
    ): Boolean = BindGoogleRoutine(context, googleUser)

    /** Signs out on the server and clears the stored user; false when the server refused. */
    suspend fun logout(context: Context): Boolean =
        com.obvinix.ven.ui.login.viewmodel.logout(this, context, DataHelper.getUser()?.authorizationToken)

    suspend fun refreshCurrentUserSubscription(): UserSubData? {
        // Unlike fetchUserSubscription, this returns the subscription to the caller and does not
        // write userSubState; DataHelper keeps the copy.
        return suspendCoroutine { continuation ->
            val subUser = DataHelper.getUser()

            if (subUser != null) {
                viewModelScope.launch(Dispatchers.IO) {
                    val application = ObviNixVikPeaApp.getInstance() ?: return@launch
                    // A user without a token sends an empty string as the token, and the request
                    // is still made.
                    request({ fetchSubData(subUser, application) }, SubDataSuccessHandler(continuation), SubDataErrorHandler(continuation))
                }
            } else {
                // With no stored user the caller is resumed with null at once, without any
                // request.
                continuation.resume(null)
            }
        }
    }

    // The coin refresh under the names screens call it by.
    fun logout() = fetchUserSubscription()
    fun fetchUserInfo() = fetchUserSubscription()
    fun refreshUserInfo() = fetchUserSubscription()
    fun requestUserSubData() = fetchUserSubscription()
    fun refreshUserSub() = fetchUserSubscription()
    fun refreshUserData() = fetchUserSubscription()
    fun loadUserInfo(opId: String) = fetchUserSubscription(opId)
    fun reportModel(modelName: String) = fetchUserSubscription(modelName)

    // The subscription state under the names screens read it by.
    val userSubData get() = userSubState
    val userSub get() = userSubState
    @JvmName("userSubDataState")
    fun getUserSubData() = userSubState
    @JvmName("userSubStateValue")
    fun getUserSubState() = userSubState

    /** Signs in with a service token: /user-info with that token, the User stored. */
    private fun serviceToken(token: String, coroutineScope: BaseViewModel, callback: (Any?) -> Unit, context: Context) =
        UserService.getUserInfo(token, true, coroutineScope, callback) { callback((it as? ApiException)?.errorMessage) }
}
