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
     * @param arg http response
     */
    @Override
    public void handleHttpResponse(HttpResponse arg) {
        // Stays -1 in the log text when reading the status throws.
        int resp = -1;
        try {
            resp = arg.getStatus().getStatusCode();
            if (resp == 200) {
                PlatformService.setLastResponse(arg.getResultAsString());
                // busy=true means the request is finished. It ends the 200 ms polling loop in
                // getFromServer.
                PlatformService.setBusy(true);
                if (callback != null) {
                    callback.accept(PlatformService.getLastResponse());
                }
            } else {
                // Any other status completes with a null response, as a failure does.
                PlatformService.setLastResponse(null);
                failed(null);
            }
        } catch (Exception e) {
            Log.logException("PlatformService->GetStringFromServerIN:" + resp, e);
            PlatformService.reportError("PlatformService->GetStringFromServerIN:" + resp, e);
            // On any exception the response is cleared before completion is signalled, so a waiter
            // or callback gets null.
            PlatformService.setLastResponse(null);
            PlatformService.setBusy(true);
            if (callback != null) {
                callback.accept(PlatformService.getLastResponse());
            }
        }
    }

    /**
     * Called when the request fails.
     *
     * @param arg throwable describing the error
     */
    @Override
    public void failed(Throwable arg) {
        // The response is left as it is. getFromServer set it to null before sending, so the
        // callback receives that value.
        PlatformService.setBusy(true);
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
