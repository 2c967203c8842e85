/*
 * Wraps the account endpoints as suspend functions that callers can await: captcha checks, login
 * by code, password, Google or token, registration, phone and Google binding, guest info and
 * subscription lookup. Most of them use suspendCoroutine to bridge a callback-style request or
 * service helper into a coroutine. Each launches on viewModelScope, runs the call, shows a
 * localized toast for failures, and resumes the waiting caller with the result or null. After a
 * successful login, fetchUserSubscription is scheduled after a short delay; it stores the
 * subscription in userSubState and DataHelper, while grantNewUserPoints writes
 * pointsGiveawayState. These Compose state fields are the shared output that screens observe, and
 * DataHelper supplies the stored user and token that several calls read.
 */
package com.obvinix.ven.ui.login.viewmodel

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.b
import com.google.gson.Gson
import com.obvinix.ven.ObviNixVikPeaApp
import com.obvinix.ven.common.utils.DataHelper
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
                            fetchNotVipStatus(context)
                            continuation.resume(null)
                        }
                    }
                }, context)
            }
        }
    }

    /**
     * 查询账号验证码的状态
     *
     * @param account
     */
    suspend fun queryCaptchaStatus(account: String): Any? {
        // Resumes with the inspectAccount response, or with null on any error. No toast is shown,
        // so the caller decides how to report a failure.
        return suspendCoroutine { continuation ->
            viewModelScope.launch(Dispatchers.IO) {
                request({ getApiService().inspectAccount(account) }, {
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
        // The body pairs the value from b.d() with the app id, while the user's token travels in
        // the authorization header.
        viewModelScope.launch(Dispatchers.Main) {
            val data = PointsGiveawayPram(
                deviceId = b.d(),
                appId = 8802
            )
            val bodyJson = Gson().toJson(data)
            val body = bodyJson.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            request({
                // A user without a token sends an empty authorization string, and the request
                // still goes out. The language value is serialized with Gson rather than passed as
                // is, so the header carries its JSON form; a plain string arrives wrapped in
                // quotes.
                getApiService().pointsGiveawayForNewUsers(
                    user.authorizationToken ?: "",
                    GsonProvider.getGson().toJson(I18nManager.getServiceInterfaceLanguage(context)),
                    body
                )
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
                    app.getAcceptLanguage(),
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
     * 使用 Google 账号登录
     */
    suspend fun loginWithGoogle(
        context: Context,
        googleUser: GoogleUser
    ): Any? {
        // Works like submitLogin, but the callback can also deliver an ErrorMessage, which is
        // mapped to a toast by its code.
        return suspendCoroutine { continuation ->
            viewModelScope.launch(Dispatchers.IO) {
                googleLogin(googleUser, coroutineScope = this@UserViewModel, {
                    when (it) {
                        is ErrorMessage -> {
                            val errorMessage = it
                            // This code table is repeated in fetchNotVipStatus and
                            // bindGoogleAccount, so a change to one code's message belongs in all
                            // three. Example: 100401003 shows google_error_text; 100500000 and
                            // 100400004 are warnings; any unknown code shows network_error_long.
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
                                        StringResources.network_error_long,
                                        context,
                                        ToastType.ERROR
                                    )
                                }
                            }

                            // Every ErrorMessage ends with null for the caller, after its toast.
                            continuation.resume(null)
                        }

                        is User -> {
                            // Same as the login path: resume first, then refresh the subscription
                            // 350 ms later in a separate coroutine.
                            continuation.resume(it)
                            viewModelScope.launch {
                                delay(350)
                                fetchUserSubscription()
                            }
                        }

                        else -> {
                            // Any other value resumes the caller with null and requests guest
                            // info. The value is then cast to String for the toast, so this branch
                            // expects a message string.
                            continuation.resume(null)
                            fetchNotVipStatus(context)
                            ToastHelper.show(it as String, context, ToastType.ERROR)
                        }
                    }
                }, context)
            }
        }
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
                    response.onFailure { throwable ->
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
     * 刷新用户信息，失败时转为游客登录
     */
    suspend fun refreshUserData(context: Context): Any? {
        // Resumes with the data from UserService.getUserInfo on success. On failure it resumes
        // with null, and only a failure that is not an ErrorMessage also requests guest info.
        return suspendCoroutine { continuation ->
            viewModelScope.launch(Dispatchers.IO) {
                UserService.getUserInfo("", true, coroutineScope = this@UserViewModel, {
                    continuation.resume(it)
                }, {
                    when (it) {
                        is ErrorMessage -> {
                            continuation.resume(null)
                        }

                        else -> {
                            continuation.resume(null)
                            fetchNotVipStatus(context)
                        }
                    }
                })
            }
        }
    }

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
     * 邮箱/手机号  注册
     * account String : 邮箱或手机号
     * password: String : 密码
     * verificationCode: String : 验证码
     */
    suspend fun registerWithCaptcha(
        context: Context,
        account: String,
        password: String,
        verificationCode: String,
    ): Any? {
        // Sends account, password and code through resetPassword. A User is returned directly and,
        // unlike the login paths, no subscription refresh follows.
        return suspendCoroutine { continuation ->
            viewModelScope.launch(Dispatchers.IO) {
                resetPassword(account, password, verificationCode, coroutineScope = this@UserViewModel, {
                    when (it) {
                        is String -> {
                            ToastHelper.show(it, context, ToastType.ERROR)
                            continuation.resume(null)
                        }
                        is User -> continuation.resume(it)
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
     * 绑定电话号码
     * @param phoneNumber  手机号
     * @param verificationCode 验证码
     */
    suspend fun bindPhone(
        context: Context,
        phoneNumber: String,
        verificationCode: String,
    ): Any? {
        // Sends phone and code through loginWithPhone. Messages go through
        // SystemUtils.showErrorToast instead of ToastHelper, and a User result starts no
        // subscription refresh.
        return suspendCoroutine { continuation ->
            viewModelScope.launch(Dispatchers.IO) {
                loginWithPhone(phoneNumber, verificationCode, coroutineScope = this@UserViewModel, {
                    when (it) {
                        is String -> {
                            SystemUtils.showErrorToast(context, it)
                            continuation.resume(null)
                        }
                        is User -> continuation.resume(it)
                        else -> {
                            SystemUtils.showErrorToast(context, StringResources.network_error_long)
                            continuation.resume(null)
                        }
                    }
                }, context)
            }
        }
    }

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
     * 绑定谷歌账号
     * @param googleUser  谷歌账号信息
     */
    suspend fun bindGoogleAccount(
        context: Context,
        googleUser: GoogleUser,
    ): Any? {
        // The binding callback can deliver a String message, a User or an ErrorMessage, and each
        // branch resumes the caller.
        return suspendCoroutine { continuation ->
            viewModelScope.launch(Dispatchers.IO) {
                unnamed.bindGoogle(googleUser, coroutineScope = this@UserViewModel, {
                    when (it) {
                        is String -> {
                            SystemUtils.showErrorToast(context, it)
                            continuation.resume(null)
                        }
                        is User -> { // 用户数据
                            continuation.resume(it)
                            viewModelScope.launch {
                                delay(350)
                                fetchUserSubscription()
                            }
                        }
                        is ErrorMessage -> {
                            // Uses the same codes as loginWithGoogle, but every message goes
                            // through showErrorToast, so the warning and error cases look the
                            // same.
                            when (it.code) {
                                100400000 -> SystemUtils.showErrorToast(context, StringResources.params_err_text)
                                100401000 -> SystemUtils.showErrorToast(context, StringResources.token_invalid_contact_support)
                                100401002 -> SystemUtils.showErrorToast(context, StringResources.no_permission)
                                100401003 -> SystemUtils.showErrorToast(context, StringResources.google_error_text)
                                100500000 -> SystemUtils.showErrorToast(context, StringResources.server_error)
                                100400004 -> SystemUtils.showErrorToast(context, StringResources.invalid_account)
                                100500001 -> SystemUtils.showErrorToast(context, StringResources.internal_server_error)
                                100500002 -> SystemUtils.showErrorToast(context, StringResources.service_unavailable)
                                100500003 -> SystemUtils.showErrorToast(context, StringResources.concurrent_request_exceeds_the_limit)
                                else -> {
                                    SystemUtils.showErrorToast(context, StringResources.network_error_long)
                                }
                            }
                            continuation.resume(null)
                        }
                    }
                }, context)
            }
        }
    }

    suspend fun refreshCurrentUserSubscription(): Any? {
        // Unlike fetchUserSubscription, this returns the subscription to the caller and does not
        // write userSubState or DataHelper. It also sends no opId or taskType.
        return suspendCoroutine { continuation ->
            val subUser = DataHelper.getUser()

            if (subUser != null) {
                viewModelScope.launch(Dispatchers.IO) {
                    val application = ObviNixVikPeaApp.getInstance() ?: return@launch
                    // A user without a token sends an empty string as the token, and the request
                    // is still made.
                    request({
                        getApiService().getUserSubscription(
                            subUser.authorizationToken ?: "",
                            application.getAcceptLanguage()
                        )
                    }, {
                        continuation.resume(it)
                    }, {
                        continuation.resume(null)
                    })
                }
            } else {
                // With no stored user the caller is resumed with null at once, without any
                // request.
                continuation.resume(null)
            }
        }
    }
}
