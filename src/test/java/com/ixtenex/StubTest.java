package com.ixtenex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import com.squareup.picasso.PicassoProvider;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import stub.StubServer;

/** Starts the server replacement for each test and points the app at it. */
public abstract class StubTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(Paths.get("stubs/server/data/seed.txt"));
        System.setProperty("app.server", server.start());
        Robolectric.setupContentProvider(PicassoProvider.class, "com.ixtenex.com.squareup.picasso");
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("app.server");
    }

    /** Runs the main looper until the condition holds, as the app's replies arrive. */
    protected void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached");
    }
}
