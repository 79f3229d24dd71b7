/*
 * Returns the value from OaidClient.getOaid, or null when the context is null or
 * OaidClient.isSupported() reports false.
 */
package oaid;

import android.content.Context;

import isdk.OaidClient;
import app.log.Logger;
import provider.OaidProvider;

public class ISdkOaidProvider implements OaidProvider {

    public boolean initialized;

    public ISdkOaidProvider() {
        initialized = false;
    }

    @Override
    public String getOaid(Context context) {
        if (context == null) {
            return null;
        }
        // OaidClient.init runs once per instance, on the first call with a non-null context;
        // support is still checked on every call.
        if (!initialized) {
            OaidClient.init(context);
            initialized = true;
        }
        boolean isSupported = OaidClient.isSupported();
        Logger.debug("getOAID", "isSupported", isSupported);
        if (!isSupported) {
            return null;
        }
        return OaidClient.getOaid(context);
    }
}
