package app.core;

import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;

/**
 * Handles the network response for a POST request and forwards
 * it to the caller.
 */
public final class PostResponseHandler implements HttpResponseListener {
    public final StringCallback callback;

    /**
     * Creates a handler binding this response to a callback.
     *
     * @param callback callback for completion
     */
    public PostResponseHandler(StringCallback callback) {
        this.callback = callback;
    }

    /**
     * Processes a successful response from the server.
     *
     * @param response http response
     */
    @Override
    public void handleHttpResponse(HttpResponse response) {
        // Stays -1 in the log text when reading the status throws.
        int statusCode = -1;
        try {
            statusCode = response.getStatus().getStatusCode();
            // Only a 200 status stores the body. Every other path signals completion with a null
            // response.
            if (statusCode == 200) {
                PlatformService.setLastResponse(response.getResultAsString());
                PlatformService.setRequestDone(true);
                if (callback != null) {
                    callback.accept(PlatformService.getLastResponse());
                }
            } else {
                // A new Exception is logged because no throwable exists for a bad status. Its
                // stack trace is this handler's.
                Log.logException("PlatformService->Invalid Status code:" + statusCode, new Exception());
                PlatformService.reportError("PlatformService->Invalid Status code:" + statusCode, new Exception());
                // The response is cleared before requestDone is set, so a blocking requestServer caller
                // returns null.
                PlatformService.setLastResponse(null);
                PlatformService.setRequestDone(true);
                if (callback != null) {
                    callback.accept(PlatformService.getLastResponse());
                }
            }
        } catch (Exception e) {
            Log.logException("PlatformService->GetStringFromServerPostIN:" + statusCode, e);
            PlatformService.reportError("PlatformService->GetStringFromServerPostIN:" + statusCode, e);
            PlatformService.setLastResponse(null);
            PlatformService.setRequestDone(true);
            if (callback != null) {
                callback.accept(PlatformService.getLastResponse());
            }
        }
    }

    /**
     * Handles connectivity failures while performing the request.
     *
     * @param t throwable describing the error
     */
    @Override
    public void failed(Throwable t) {
        Log.log("failed");
        // The response is not cleared here. It keeps whatever requestServer set before sending,
        // which was null.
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
