package com.tallemex.instacar.testutil;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.tallemex.instacar.utils.UserPreferences;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Test access to the stand-in backend (stubs/java/stubserver): one server per JVM, reset to its seed on each start(). */
public final class Backend {
    public static final String PASSWORD = "secret12";
    private static StubServer server;

    private Backend() {
    }

    public static synchronized StubServer start() {
        if (server == null) server = StubServer.start(0);
        System.setProperty("instacar.api.url", server.url() + "client_app/api/v1.1/");
        System.setProperty("instacar.upload.url", server.url() + "uploads/");
        server.reset();
        return server;
    }

    public static StubServer server() {
        return server != null ? server : start();
    }

    /** Idles the main looper until the condition holds; fails after ~10 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("condition not met within 10 s");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A new account (status OK) on the server, signed in on the device as the login callback stores it. */
    public static StubServer.Account signIn(String email) {
        StubServer.Account a = server().addAccount(email, PASSWORD, "Test", "Driver");
        Context c = RuntimeEnvironment.getApplication();
        UserPreferences.setUserId(c, a.id);
        UserPreferences.setInviteCode(c, a.inviteCode);
        UserPreferences.setEmail(c, email);
        UserPreferences.setUserFirstName(c, "Test");
        UserPreferences.setUserLastName(c, "Driver");
        UserPreferences.setBackendToken(c, a.token);
        UserPreferences.setAccountStatus(c, a.status());
        return a;
    }

    public static StubServer.Account signIn() {
        return signIn("driver@example.com");
    }
}
