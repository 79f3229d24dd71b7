/*
 * Checks that PDFFormat's crash handler, once initCrashHandler installs it, shows the
 * tv_crash_error toast for an exception thrown on a worker thread and then passes the exception on
 * to the handler that was the default before it. A recording handler is installed first and the
 * original one is put back in finally, so later tests run with the normal handler.
 */
package com.bradanix.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.test.core.app.ApplicationProvider;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class PDFFormatTest extends AppTestCase {

    @Test
    public void uncaughtExceptionShowsCrashToastAndReachesPreviousHandler() throws Exception {
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        AtomicReference<Throwable> previous = new AtomicReference<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> previous.set(e));
        try {
            PDFFormat app = ApplicationProvider.getApplicationContext();
            app.initCrashHandler();
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("boom");
            });
            worker.start();
            // join makes sure the worker has thrown and the handlers have run before the looper is
            // idled.
            worker.join();
            idle(100);
            assertEquals(app.getString(R.string.tv_crash_error), latestToast());
            assertNotNull(previous.get());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
