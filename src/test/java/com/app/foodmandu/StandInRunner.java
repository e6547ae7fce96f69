/*
 * Starts the servers from the first runner the JVM builds, and gives each test Robolectric's
 * sandbox with a few packages left out of it.
 */
package com.app.foodmandu;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import standin.chat.ChatServer;
import standin.server.AppServer;
import standin.server.RiderSocketServer;

/**
 * Robolectric with the stand-in servers (stubs/standin) up on loopback, once per JVM. The surefire settings
 * (app/pom.xml) point the app's host names at them (hosts file) and trust their certificate. The servers'
 * classes stay outside the sandbox, so a test's calls to their static setters reach the running servers.
 */
public class StandInRunner extends RobolectricTestRunner {

    /**
     * Set before the servers start, so after a failed start later runners return early instead of
     * retrying.
     */
    private static boolean started;

    public StandInRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        startServers();
    }

    private static synchronized void startServers() {
        if (started) {
            return;
        }
        started = true;
        try {
            // The JDK's TLS tables are built on first use from the first security provider; Robolectric puts
            // Conscrypt first, which can't build them, so the servers' side builds them now.
            javax.net.ssl.SSLContext.getDefault().createSSLEngine();
            // Each server has its own loopback address, so all three can listen on port 443.
            AppServer.start("127.0.0.1", 443);
            RiderSocketServer.start("127.0.0.2", 443);
            ChatServer.start("127.0.0.3", 443);
        } catch (Exception e) {
            // The exception stops construction of this runner, so the test class does not run.
            throw new IllegalStateException("stand-in servers did not start", e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Built per test method on top of Robolectric's own configuration; classes under these
        // prefixes are loaded by the ordinary class loader instead of being instrumented inside
        // the sandbox.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("standin.")
                .doNotAcquirePackage("io.netty.")
                .doNotAcquirePackage("com.corundumstudio.")
                .doNotAcquirePackage("com.fasterxml.")
                .build();
    }
}
