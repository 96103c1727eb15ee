package app.core;

public final class GetResponseHandler implements c.a.a.l.c_2 {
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
    public void a(c.a.a.l.b_2 arg) {
        // Stays -1 in the log text when reading the status throws.
        int resp = -1;
        try {
            resp = arg.da().a();
            if (resp == 200) {
                PlatformService.setLastResponse(arg.ea());
                // busy=true means the request is finished. It ends the 200 ms polling loop in
                // getFromServer.
                PlatformService.setBusy(true);
                if (callback != null) {
                    callback.accept(PlatformService.getLastResponse());
                }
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
    public void a(Throwable arg) {
        // The response is left as it is. getFromServer set it to null before sending, so the
        // callback receives that value.
        PlatformService.setBusy(true);
        if (callback != null) {
            callback.accept(PlatformService.getLastResponse());
        }
    }
}
