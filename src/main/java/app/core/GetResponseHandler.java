package app.core;

import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;

public final class GetResponseHandler implements HttpResponseListener {
    public final StringCallback callback;

    /**
     * Constructs the handler with optional callback.
     *
     * @param callback callback for async completion
     */
    public GetResponseHandler(StringCallback callback) {
        this.callback = callback;
    }

    /**
     * Called when a response is received.
     *
     * @param response http response
     */
    @Override
    public void handleHttpResponse(HttpResponse response) {
        // Stays -1 in the log text when reading the status throws.
        int statusCode = -1;
        try {
            statusCode = response.getStatus().getStatusCode();
            if (statusCode == 200) {
                PlatformService.setLastResponse(response.getResultAsString());
                // requestDone=true means the request is finished. It ends the 200 ms polling loop in
                // getFromServer.
                PlatformService.setRequestDone(true);
                if (callback != null) {
                    callback.accept(PlatformService.getLastResponse());
                }
            } else {
                // Any other status completes with a null response, as a failure does.
                PlatformService.setLastResponse(null);
                failed(null);
            }
        } catch (Exception e) {
            Log.logException("PlatformService->GetStringFromServerIN:" + statusCode, e);
            PlatformService.reportError("PlatformService->GetStringFromServerIN:" + statusCode, e);
            // On any exception the response is cleared before completion is signalled, so a waiter
            // or callback gets null.
            PlatformService.setLastResponse(null);
            PlatformService.setRequestDone(true);
            if (callback != null) {
                callback.accept(PlatformService.getLastResponse());
            }
        }
    }

    /**
     * Called when the request fails.
     *
     * @param t throwable describing the error
     */
    @Override
    public void failed(Throwable t) {
        // The response is left as it is. getFromServer set it to null before sending, so the
        // callback receives that value.
        PlatformService.setRequestDone(true);
        if (callback != null) {
            callback.accept(PlatformService.getLastResponse());
        }
    }

    /**
     * Called when the request is cancelled; completes the same way as a failure.
     */
    @Override
    public void cancelled() {
        failed(null);
    }
}
