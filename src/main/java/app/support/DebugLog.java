/*
 * A console logger that the static enabled flag switches off. log adds a fixed tag to each
 * message.
 */
package app.support;

public class DebugLog {

    public static boolean enabled = true;

    public static void log(String logMessage) {
        if (!enabled) {
            return;
        }

        System.out.println("<<RI_EXTENSIONS>>  " + logMessage);
    }

    public static void logException(String tag, Throwable exception) {
        if (!enabled) {
            return;
        }

        log("=========================Exception==============================");
        log("TAG:\t" + tag);
        log("EXCEPTION:\t" + exception);
        log("STACK_TRACE:\t");
        // printStackTrace writes to standard error, while the framing lines around it go through
        // log to standard out.
        exception.printStackTrace();
        log("====================================================================");
    }
}
