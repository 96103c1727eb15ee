/*
 * Checks the background error reporter end to end against a local server. It starts the app, waits
 * for errors queued during start-up to drain, and queues three reports, one of them without a
 * cause. It then polls the server until the first report arrives and checks the numbered fields of
 * the request that carried them.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import device.DeviceRunner;
import device.LocalServer;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The background error reporter: queued reports are POSTed to the error-report endpoint. */
@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {

    /**
     * Finds a received report whose first title matches and returns null when none does; the scan
     * holds the server's report list lock so it does not run while the list is changed.
     */
    static Map<String, String> received(LocalServer server, String title) {
        synchronized (server.reports) {
            for (Map<String, String> report : server.reports) {
                if (title.equals(report.get("title0"))) {
                    return report;
                }
            }
        }
        return null;
    }

    @Test
    public void queuedReportsReachTheServerNumberedWithoutTheCauseless() {
        LocalServer server = LocalServer.start();
        DeviceRunner device = new DeviceRunner().start().waitMs(4500);
        // Polls at most 100 times at 50 ms, about 5 s, until the start-up queue is empty, so the
        // three reports below are queued together.
        for (int i = 0; i < 100 && !PlatformService.errors.isEmpty(); i++) {
            device.waitMs(50);
        }
        PlatformService.reportError("Menu->load", new IllegalStateException("no level file"));
        // A report with a null exception is left out, which is why the Store report is numbered 1
        // and reportCount is 2 rather than 3.
        PlatformService.reportError("Menu->nothing", null);
        PlatformService.reportError("Store->open", new RuntimeException("no palette for skin=3&hat=2"));
        // Waits the same way, at most about 5 s, for the first report to reach the server.
        for (int i = 0; i < 100 && received(server, "Menu->load") == null; i++) {
            device.waitMs(50);
        }
        Map<String, String> report = received(server, "Menu->load");
        assertNotNull(report);
        assertEquals("SkaterGame", report.get("name"));
        assertEquals("android", report.get("platform"));
        assertEquals("java.lang.IllegalStateException: no level file", report.get("exception0"));
        assertEquals("no level file", report.get("innerexception0"));
        // The stack trace is taken where the exception was created, so it names this test method.
        assertTrue(report.get("stacktrace0").contains("app.core.ErrorReportTest.queuedReportsReachTheServer"));
        assertEquals("Store->open", report.get("title1"));
        // The & and = in the message must come back unchanged in the posted field.
        assertEquals("no palette for skin=3&hat=2", report.get("innerexception1"));
        assertEquals("2", report.get("reportCount"));
    }
}
