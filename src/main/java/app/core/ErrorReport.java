package app.core;

/**
 * Error report containig an error message and a cause.
 */
public class ErrorReport {

    /**
     * The error message.
     */
    public String message;

    /**
     * The cause of the error.
     */
    public Throwable cause;

    /**
     * Creates an error report with the given messag the given cause.
     *
     * @param message
     *            Error message.
     * @param cause
     *            Cause of the error
     */
    public ErrorReport(String message, Throwable cause) {
        // Both fields are stored as given, and either may be null.
        this.message = message;
        this.cause = cause;
    }
}
