/*
 * Declares no members; MainApplication passes an instance to ErrorReporter.setCallback at startup.
 */
package app.main;

import app.report.ReportCallback;

public final class ReportInitializer implements ReportCallback {
}
