/*
 * Replaces CrashReport.postCatchedException with a Robolectric shadow that records each throwable,
 * then checks what ErrorReporter sends there. The recorded list is static and never cleared, so
 * the tests read its last entry or compare its size before and after.
 */
package app.report;

import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import a.u.e.TUE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ErrorReporterTest.ShadowCrashReport.class)
public class ErrorReporterTest {

    @Implements(CrashReport.class)
    public static class ShadowCrashReport {
        static final List<Throwable> posted = new ArrayList<>();

        @Implementation
        protected static void postCatchedException(Throwable t) {
            posted.add(t);
        }
    }

    @Test
    public void caughtErrorsReachBuglyAfterTheAppStarted() {
        // The application started Bugly and handed ErrorReporter its callback.
        IOException cause = new IOException("disk full");
        ErrorReporter.report("save failed", cause);
        // The newest entry is the one this report produced.
        Throwable posted = ShadowCrashReport.posted.get(ShadowCrashReport.posted.size() - 1);
        // report is expected to wrap the message and the cause in a TUE rather than post the cause
        // itself.
        assertTrue(posted instanceof TUE);
        assertEquals("save failed", posted.getMessage());
        assertSame(cause, posted.getCause());
    }

    @Test
    public void errorsBeforeStartAreDropped() {
        // With the callback cleared, a report must post nothing.
        ErrorReporter.setCallback(null);
        int before = ShadowCrashReport.posted.size();
        ErrorReporter.report(new IllegalStateException());
        assertEquals(before, ShadowCrashReport.posted.size());
    }
}
