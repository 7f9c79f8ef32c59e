/*
 * Provides a ViewModel base whose coroutine helpers all launch on a MainScope that is cancelled in
 * onCleared, so their work stops when the ViewModel is cleared. The launch variants wrap tryCatch,
 * which posts any failure to the error LiveData before running the caller's catch and finally
 * blocks. Request-body helpers turn a JSON string or a map into an OkHttp body, and LiveData
 * fields carry loading, view-state, toast and error values for observers.
 */
package com.draravia.corelib

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import log.LogUtils

open class BaseViewModel : ViewModel(){
    /**
     * MainScope runs on the main dispatcher, so LiveData value assignments made directly in these
     * coroutines happen on the main thread.
     */
    var scope : CoroutineScope = MainScope()
    override fun onCleared() {
        super.onCleared()
        scope.cancel()
    }
    fun launchInScope(block: suspend CoroutineScope.() -> Unit) {
        scope.launch { block() }
    }
    /**
     * Suspends the caller until block finishes on the IO dispatcher; the value of type T that
     * block produces is not passed back to the caller.
     */
    suspend fun <T> runOnIo(block: suspend CoroutineScope.() -> T) {
        withContext(Dispatchers.IO) { block() }
    }

    fun launchTryCatchFinally( tryBlock: suspend CoroutineScope.() -> Unit,
                               catchBlock: suspend CoroutineScope.(Throwable) -> Unit,
                               finallyBlock: suspend CoroutineScope.() -> Unit,
                               handleCancellationExceptionManually: Boolean
    ) {
        launchInScope {
            tryCatch(tryBlock, catchBlock, finallyBlock,
                handleCancellationExceptionManually
            )
        }
    }
    /**
     * Runs tryBlock with empty catch and finally handlers, so a failure is seen only through the
     * error LiveData.
     */
    fun launchOnUITryCatch(tryBlock: suspend CoroutineScope.() -> Unit ,
                          handleCancellationExceptionManually: Boolean = false){
        launchInScope {
            tryCatch(tryBlock, {}, {},
                handleCancellationExceptionManually
            )
        }
    }
    fun launchTryDefault(tryBlock: suspend CoroutineScope.() -> Unit){
        launchInScope {
            tryCatch(tryBlock, {}, {},true)
        }
    }
    /**
     * Skips tryCatch, so an exception from tryBlock is not caught here and reaches the scope
     * uncaught.
     */
    fun launchTryNoCatch(tryBlock: suspend CoroutineScope.() -> Unit) {
        launchInScope { runWithScope(tryBlock) }
    }

    // Errors are posted to [error] before catchBlock runs; finallyBlock always runs.
    // handleCancellationExceptionManually is accepted but not used.
    suspend fun tryCatch(
        tryBlock: suspend CoroutineScope.() -> Unit, catchBlock: suspend CoroutineScope.(Throwable) -> Unit, finallyBlock: suspend CoroutineScope.() -> Unit,
        handleCancellationExceptionManually: Boolean = false
    ) {
        coroutineScope {
            try {
                // The inner coroutineScope waits for coroutines launched by tryBlock, so their
                // failures are rethrown here and caught below.
                coroutineScope { tryBlock() }
            } catch (e: Throwable) {
                // Any Throwable, cancellation included, is posted before catchBlock runs, so
                // observers see it even if catchBlock throws.
                error.value = e
                catchBlock(e)
            } finally {
                finallyBlock()
            }
        }
    }
    suspend fun runWithScope(tryBlock: suspend CoroutineScope.() -> Unit) {
        coroutineScope {
            tryBlock()
        }
    }
    /**
     * Open, so subclasses can change how a JSON string is turned into a body.
     */
    open fun buildJsonBody(data: String): RequestBody? = data.toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())
    fun mapToRequestBody(map: Map<String, Any>) : RequestBody {
        var str = ""

        var gson = Gson()
        try{
            // If Gson throws, the stack trace is printed and the body is built from the initial
            // value of str.
            str = gson.toJson(map)
        } catch ( e  : Exception) {
            e.printStackTrace()
        }
        LogUtils.i("getData %s",str)
        LogUtils.e("getData %s c--",str);


        return  str.toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull())
    }
    companion object {
        /**
         * Values for LoadingViewConfig.stateLoading; LOADING_STATE is the only one used as a
         * default here.
         */
        const val LOADING_STATE = 1
        const val ERROR_STATE = 2
        const val EMPTY_STATE = 3
        const val SUCCESS_STATE = 4
    }
    open class LoadingViewConfig(
        var stateLoading: Int = LOADING_STATE,
        var loadingErrorMsg1: String = "加载数据失败",
        var loadingErrorMsg2: String = "",
        var loadingEmptyMsg1: String = "暂无数据",
        var loadingEmptyMsg2 : String = "好像去其他星球了",
        var loadingEmptyRes: Int = com.draravia.commlib.R.drawable.not_data_icon,
        var loadingErrorRes: Int = com.draravia.commlib.R.drawable.not_data_icon
    )
    open class LoadingState(
        var stateLoading: Boolean = true,
        var loadingMsg: String = "加载中"
    )

    val loadingState = MutableLiveData<LoadingState>()
    val viewState = MutableLiveData<LoadingViewConfig>()
    /**
     * Source retention means the annotation is not kept at runtime; it only marks value
     * parameters.
     */
    @Target(AnnotationTarget.VALUE_PARAMETER)
    @Retention(AnnotationRetention.SOURCE)
    annotation class LoadingViewState

    val toastMessage = MutableLiveData<String>()
    val  error  = MutableLiveData<Throwable>()
}
