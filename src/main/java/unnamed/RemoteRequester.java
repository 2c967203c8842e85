/*
 * newRequest builds a RequestTarget from a URL and an async flag. fetch and request take it in
 * Kotlin's Continuation-passing form, and enqueue reports through a ResponseCallback.
 */
package unnamed;

import java.util.Map;

import kotlin.coroutines.Continuation;

public interface RemoteRequester {
  Object fetch(RequestTarget request, String path, Map headers, Continuation continuation);

  void enqueue(RequestTarget request, String path, Map headers, ResponseCallback response);

  Object request(RequestTarget request, String path, String data, Continuation continuation);

  RequestTarget newRequest(String url, boolean async);
}
