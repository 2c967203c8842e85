/*
 * Adapts an OkHttp Call.Factory to NetworkClient: fetch converts the request, awaits the call, and
 * closes the response once block returns or throws.
 */
package unnamed

import okhttp3.Call

/**
 * A [NetworkClient] that executes requests through an OkHttp [Call.Factory].
 */
@JvmInline
value class CallFactoryNetworkClient(
    private val callFactory: Call.Factory,
) : NetworkClient {

    override suspend fun <T> fetch(
        request: NetworkRequest,
        block: suspend (NetworkResponse) -> T,
    ): T {
        return callFactory.newCall(request.toRequest())
            .await()
            .use { response ->
                block(response.toNetworkResponse())
            }
    }
}
