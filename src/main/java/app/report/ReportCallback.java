package app.report;

/**
 * Handed to ErrorReporter once the application has started the crash report. It declares nothing
 * of its own.
 */
public interface ReportCallback {
}
