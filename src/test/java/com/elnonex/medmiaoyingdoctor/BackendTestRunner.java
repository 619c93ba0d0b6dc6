/*
 * Runs Robolectric tests against one shared backend server. The constructor obtains it through
 * BackendServer.shared() and publishes its URL as api.server.url before any test starts the app.
 * The class loader config leaves com.elnonex.backend to the normal loader, so the sandboxed app
 * and the test see one server. InternetProbe is installed as an extra shadow for every test.
 */
package com.elnonex.medmiaoyingdoctor;

import com.blankj.utilcode.util.NetworkUtils;
import com.elnonex.backend.BackendServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric runner whose tests talk to the backend stand-in: started once per JVM on 127.0.0.1
 * (free port), its URL set as api.server.url before the app starts. The server package is kept
 * out of the sandbox, so tests see the same instance: BackendServer.shared().
 */
public class BackendTestRunner extends RobolectricTestRunner {

    public BackendTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        System.setProperty("api.server.url", BackendServer.shared().url());
    }

    @Override
    protected Class<?>[] getExtraShadows(FrameworkMethod method) {
        return new Class<?>[]{InternetProbe.class};
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Without this, the package would be loaded again inside each sandbox, giving a second
        // copy of the server's static state.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.elnonex.backend").build();
    }

    /**
     * Stand-in for NetworkUtils.isAvailable's Internet probe (DNS lookup of a public host, then
     * ping), which this offline host can't answer: the Internet is the backend stand-in, reachable
     * whenever the device reports a connected network.
     */
    @Implements(NetworkUtils.class)
    public static class InternetProbe {
        @Implementation
        protected static boolean isAvailable() {
            // Being connected to any network counts as online, because the only server used is
            // local.
            return NetworkUtils.isConnected();
        }
    }
}
