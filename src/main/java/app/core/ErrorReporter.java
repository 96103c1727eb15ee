/*
 * Runs forever on a background thread, started from PlatformService's static initializer, folding
 * the queued PlatformService.errors into one numbered form-encoded POST to the report URL and then
 * clearing the queue. Each round then waits 600 ms before checking again.
 */
package app.core;

import static app.game.HighScoresView.encodeParam;

/**
 * Thread used to send batches of error reports to the server.
 */
public final class ErrorReporter extends Thread {
    /**
     * Continuously posts error reports while there are errors queued.
     */
    @Override
    public void run() {
        while (true) {
            try {
                if (PlatformService.errors.size() > 0) {
                    int count = 0;
                    String postData = "name=" + encodeParam(GameApp.instance.getAppName()) + "&platform=android&version=" + encodeParam(GameApp.instance.getVersionCode()) + "&device=" + encodeParam(PlatformService.getDeviceName()) + "&";
                    // Null entries and reports without a cause are skipped without advancing
                    // count, so the field numbers stay consecutive: [a, null, b] yields title0,
                    // title1 and reportCount=2.
                    for (int i = 0; i < PlatformService.errors.size(); i++) {
                        ErrorReport report = (ErrorReport) PlatformService.errors.get(i);
                        if (report == null || report.cause == null) {
                            continue;
                        }
                        postData += "title" + count + "=" + encodeParam(report.message) + "&exception" + count + "=" + encodeParam(report.cause) + "&stacktrace" + count + "=" + encodeParam(java.util.Arrays.toString(report.cause.getStackTrace())) + "&innerexception" + count + "=" + encodeParam(report.cause.getLocalizedMessage()) + "&data" + count + "=" + "&";

                        count++;
                    }

                    postData += "reportCount=" + count;

                    // With a null callback requestServer blocks until the post finishes; the
                    // reports.url system property overrides the default address.
                    PlatformService.requestServer(System.getProperty("reports.url", "http://www.reports.example/misc/reporterror.php"), postData, null);
                    PlatformService.errors.clear();
                }
            } catch (Exception e) {
                // If building or sending fails, that failure is posted as one unnumbered report;
                // errors is not cleared on this path, so the queue is tried again next round.
                Log.logException("ReportError Thread", e);
                String postData = "name=" + encodeParam(GameApp.instance.getAppName()) + "&platform=android&version=" + encodeParam(GameApp.instance.getVersionCode()) + "&device=" + encodeParam(PlatformService.getDeviceName()) + "&title=ErrorReporting&exception=" + encodeParam(e) + "&stacktrace=" + encodeParam(java.util.Arrays.toString(e.getStackTrace())) + "&innerexception=" + encodeParam(e.getLocalizedMessage()) + "&data=";
                PlatformService.requestServer(System.getProperty("reports.url", "http://www.reports.example/misc/reporterror.php"), postData, null);
            }
            PlatformService.sleepThread(10 * 60 * 1);
        }
    }
}
