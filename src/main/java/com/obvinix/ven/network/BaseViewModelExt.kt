/*
 * Runs network requests in a ViewModel's scope and routes each outcome to a success or error
 * callback. The request helpers call block, filter the result through executeResponse, and convert
 * any failure with toApiException. Converted errors from request also pass to handleApiException.
 * On a 401, that clears the stored user and subscription data. A coroutine countdown helper sends
 * the remaining seconds through a Channel to a callback.
 */
package com.obvinix.ven.network

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.obvinix.ven.ObviNixVikPeaApp
import com.obvinix.ven.R
import com.obvinix.ven.common.utils.DataHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import unnamed.ToastType
import unnamed.ToastUtils2

fun handleApiException(e: ApiException) {
    handleUnauthorized(e)
}

fun handleUnauthorized(e: ApiException) {
    // Nothing happens without an app instance, and only error code 401 is acted on.
    val context = ObviNixVikPeaApp.instance ?: return
    if (e.errorCode != 401) return

    // The toast shows only for login users, but the user and subscription data are cleared on
    // every 401.
    if (DataHelper.user?.isLoginUser == true) {
        ToastUtils2.show(R.string.login_expired, context, ToastType.ERROR)
    }
    DataHelper.user = null
    DataHelper.userSubData = null
}



/**
 * 请求结果过滤，判断请求服务器接口请求结果是否成功，不成功则会抛出异常
 */
suspend fun <T> executeResponse(
    response: DataResult<T>,
    success: suspend CoroutineScope.(T) -> Unit
) {
    // success runs with a CoroutineScope receiver, and coroutines it launches are awaited before
    // this returns, so their failures propagate out.
    coroutineScope {
        if (response.isFromNetwork) {
            if (response.isSuccess) {
                success(response.data)
            } else {
                // Code -1 is never 401, so a failed network result never clears the login.
                throw ApiException( response.message,  -1)
            }
        } else {
            // Results not from the network reach success even when isSuccess is false.
            success(response.data)
        }
    }
}



/**
 * 在协程中运行，请求结果过滤，请求结果过滤，判断请求服务器接口请求结果是否成功，不成功则回调error抛出异常
 *          还得处理异常例的回调，一般有三种回调，当前请求失败的回调，
 *          内部执行success，返回结果数据时出现异常的回调，以及请求出现的其他异常回调，
 */
fun <T> BaseViewModel.request(
    block:  suspend () -> DataResult<T>,
    onSuccess: (response: T) -> Unit,
    onError:  (e: ApiException) -> Unit,
) = viewModelScope.launch {

    //请求体
    runCatching {
        // Failures from block itself, such as network or parsing errors, go to the outer
        // onFailure.
        block()
    }.onSuccess { result ->
        runCatching {
            // Both the ApiException from executeResponse and exceptions thrown inside success land
            // in this onFailure.
            executeResponse(result) {
                onSuccess(it)
            }
        }.onFailure { e ->
            e.message?.let { Log.e("Catching", it) }
            val ex = toApiException(e)
            // Exceptions that toApiException maps to null are only logged, and error is not
            // called.
            if (ex != null) {
                handleApiException(ex)
                onError(ex)
            }
        }
    }.onFailure { e ->
        e.message?.let { Log.e("HttpRequest", it) }
        toApiException(e)?.let {
            handleApiException(it)
            onError(it)
        }
    }

}

/**
 * The same request for code that names its view model first: request(this@VM, { ... }, { ... }, { ... }).
 */
@JvmName("requestFor")
fun <T> request(
    viewModel: BaseViewModel,
    api: suspend () -> DataResult<T>,
    onSuccess: (response: T) -> Unit,
    onError: (e: ApiException) -> Unit,
) = viewModel.request(api, onSuccess, onError)

/**
 * 在协程中运行，请求结果过滤，请求结果过滤，判断请求服务器接口请求结果是否成功，不成功则回调error抛出异常
 *          还得处理异常例的回调，一般有三种回调，当前请求失败的回调，
 *          内部执行success，返回结果数据时出现异常的回调，以及请求出现的其他异常回调，
 */
fun <T> BaseViewModel.requestList(
    block: suspend () -> ListResponse<T>,
    success: (response:ListResponse<T>) -> Unit,
    error: (e: ApiException) -> Unit,
) = viewModelScope.launch {

    // This follows the same flow as request, but success gets the whole ListResponse and errors
    // skip handleApiException, so a 401 here keeps the user.
    runCatching {
        block()
    }.onSuccess { result ->
        runCatching {
            executeResponse(result) {
                success(result)
            }
        }.onFailure { e ->
            e.message?.let { Log.e("Catching", it) }
            toApiException(e)?.let {
                error(it)
            }
        }
    }.onFailure { e ->
        e.message?.let { Log.e("HttpRequest", it) }
        toApiException(e)?.let {
            error(it)
        }
    }

}

/**
 * The list is passed to success without executeResponse filtering.
 */
fun <T> BaseViewModel.requestListData(
    block: suspend () -> List<T>,
    success: (response:List<T>) -> Unit,
    error: (e: ApiException) -> Unit,
) = viewModelScope.launch {

    runCatching {
        block()
    }.onSuccess { result ->
        runCatching {
            success(result)
        }.onFailure { e ->
            e.message?.let { Log.e("Catching", it) }
            toApiException(e)?.let {
                error(it)
            }
        }
    }.onFailure { e ->
        e.message?.let { Log.e("HttpRequest", it) }
        toApiException(e)?.let {
            error(it)
        }
    }

}



/**
 * 启动由协程组成的定时器
 * @param onTick 每秒回调一次剩余的秒数
 */
fun CoroutineScope.startDownTimeCount(
    second: Int,
    timeChannel: Channel<Int>,
    onTick: (Int) -> Unit
) {
    launch(Dispatchers.IO) {
        var leftTime = second
        // For second = 3, this sends 3, 2, 1 and 0, one per second.
        while (leftTime > -1) {
            //小于一秒时也遍历一次，以免直接跳过
            timeChannel.send(leftTime)
            delay(1000)
            leftTime--
        }
        if (isActive) {
            timeChannel.close()
        }
    }
    // Each received value reaches onTick on the IO dispatcher, until the channel closes or
    // the scope is cancelled.
    launch(Dispatchers.IO) {
        for (leftTime in timeChannel) {
            onTick(leftTime)
        }
    }
}
