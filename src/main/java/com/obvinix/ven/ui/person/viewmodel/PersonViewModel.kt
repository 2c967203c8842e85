/*
 * Pages through two lists of point records, consumed and earned, and holds each in its own Compose
 * state for the UI. Each loader skips the call if a load is already running or, when loading more,
 * paging has ended, picks the first or the next page, sets the loading flags, calls fetchRecords on
 * an IO coroutine, and writes back the merged list, page number and hasMore. fetchRecords turns a
 * callback request into a suspend call that returns the result, returns null when no user token
 * exists, or throws an IOException on error. refresh re-runs the matching loader from page 1.
 */
package com.obvinix.ven.ui.person.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.StabilityInferred
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.obvinix.ven.common.utils.DataHelper
import com.obvinix.ven.network.BaseViewModel
import com.obvinix.ven.network.apiService
import com.obvinix.ven.network.request
import com.obvinix.ven.ui.person.model.PointRecord
import com.obvinix.ven.ui.person.model.PointsDetailsState
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class PersonViewModel : BaseViewModel() {
    // 消耗积分状态
    private val _consumeUiState = mutableStateOf(PointsDetailsState())
    val consumeState: State<PointsDetailsState> = _consumeUiState

    private val _earnUiState = mutableStateOf(PointsDetailsState())
    val earnState: State<PointsDetailsState> = _earnUiState
    val consumeRecords get() = consumeState
    val earnRecords get() = earnState


    // 加载消耗积分记录
    fun loadConsumeRecords(loadMore: Boolean = false) {
        // Once any response has set hasMore to false, this returns early for loadMore calls on
        // this list.
        if (_consumeUiState.value.isLoading||(loadMore && !_consumeUiState.value.hasMore)) return
        // If page is 3 and loadMore is true, page 4 is requested; with loadMore false, loading
        // starts again at page 1.
        val page = if (loadMore) _consumeUiState.value.page +1 else 1
        // 首次加载或刷新时显示加载状态
        _consumeUiState.value = _consumeUiState.value.copy(
            isLoading = true, errorMessage = null
        )
        viewModelScope.launch(Dispatchers.IO) {
            // Any exception, including the IOException from fetchRecords, keeps the current list
            // and sets errorMessage, falling back to the default text when the message is null.
            try {
                // Type 1 selects consumed records, and pageSize keeps its default of 20.
                val records = fetchRecords(page,1) // 1表示消耗记录
                // A null PointRecord, for example when there is no user token, or null record_data
                // takes the run branch below.
                records?.record_data?.let {newRecords ->
                    val records = if (loadMore) {
                        // In loadMore mode the new rows are added after the existing ones, so 20
                        // loaded rows plus a page of 20 gives 40.
                        _consumeUiState.value.list + newRecords
                    } else {
                        newRecords
                    }
                    // Any non-empty page keeps paging open, and an empty page ends it.
                    _consumeUiState.value = _consumeUiState.value.copy(
                        list = records,
                        page = page,
                        isRefreshing = false,
                        isLoading = false,
                        hasMore = newRecords.isNotEmpty()
                    )
                } ?: run{
                    // showEmpty is set only when nothing has been loaded yet, so rows already
                    // shown stay in place.
                    if (_consumeUiState.value.list.isEmpty()){
                        _consumeUiState.value =  _consumeUiState.value.copy(
                            showEmpty = true,
                            isRefreshing = false,
                            isLoading = false,
                            hasMore = false
                        )
                    }else{
                        _consumeUiState.value =  _consumeUiState.value.copy(
                            isRefreshing = false,
                            isLoading = false,
                            hasMore = false
                        )
                    }
                }
            } catch (e: Exception) {
                // 捕获并处理异常
                _consumeUiState.value = _consumeUiState.value.copy(
                    isRefreshing = false,
                    isLoading = false,
                    errorMessage = e.message ?: "加载失败"
                )
            }
        }
    }

    // 加载赚取积分记录
    fun loadEarnRecords(loadMore: Boolean = false) {
        // Follows the same steps as loadConsumeRecords, but on the earned-records state.
        if (_earnUiState.value.isLoading||(loadMore && !_earnUiState.value.hasMore)) return
        
        val page = if (loadMore) _earnUiState.value.page + 1 else 1
        // 首次加载或刷新时显示加载状态
        _earnUiState.value = _earnUiState.value.copy(
            isLoading = true, errorMessage = null
        )
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Type 2 selects earned records.
                val records = fetchRecords(page, 2) // 2表示赚取记录
                records?.record_data?.let { newRecords ->
                    val records = if (loadMore) {
                        _earnUiState.value.list + newRecords
                    } else {
                        newRecords
                    }
                    _earnUiState.value =  _earnUiState.value.copy(
                        list = records,
                        page = page,
                        isRefreshing = false,
                        isLoading = false,
                        hasMore = newRecords.isNotEmpty()
                    )
                } ?: run  {
                    // As with consumed records, the empty state applies only to a list that has no
                    // rows.
                    if (_earnUiState.value.list.isEmpty()){
                        _earnUiState.value =  _earnUiState.value.copy(
                            showEmpty = true,
                            isRefreshing = false,
                            isLoading = false,
                            hasMore = false
                        )
                    }else{
                        _earnUiState.value =  _earnUiState.value.copy(
                            isRefreshing = false,
                            isLoading = false,
                            hasMore = false
                        )
                    }
                }
            } catch (e: Exception) {
                // 捕获并处理异常
                _earnUiState.value = _earnUiState.value.copy(
                    isRefreshing = false,
                    isLoading = false,
                    errorMessage = e.message ?: "加载失败"
                )
            }
        }
    }

    /**
     * Suspends until the request's success or error callback resumes the continuation, and every
     * path resumes it exactly once.
     */
    suspend fun fetchRecords(
        page:Int, type:Int = 1, pageSize:Int = 20
    ): PointRecord? {
        return suspendCancellableCoroutine { cont ->
            val userToken = DataHelper.getUser()?.authorizationToken
            // The stored authorization token is passed as the first argument of
            // getPermissionRecords.
            userToken?.let { userId ->
                request({
                    apiService.getPermissionRecords(
                        userId, 8802, pageSize, page,type
                    )
                }, onSuccess = { result ->
                    cont.resume(result)
                }, onError = {
                    println(it.errorMessage)
                    cont.resumeWithException(IOException("网络请求失败: ${it.errorMessage}"))
                })
            } ?: run {
                // With no logged-in user or no token, this returns null instead of throwing, and
                // the loaders treat that as no data.
                cont.resume(null)
            }
        }
    }

    // 刷新数据
    fun refresh(source: String) {
        // Any source other than "consume" refreshes the earned list.
        if (source == "consume") {
            // Refresh always reloads page 1.
            loadConsumeRecords(false)
        } else {
            loadEarnRecords(false)
        }
    }
}
