/*
 * Returns the value from its StoragePaths instance, which is created and initialised on the first
 * call with a non-null context. A null result means a null context, an init code other than
 * SUCCESS_CODE, or sdk.isSupported() reporting false.
 */
package oaid;

import android.content.Context;

import app.log.Logger;
import msa.StoragePaths;
import provider.OaidProvider;

public class MsaOaidProvider implements OaidProvider {

    public static final int SUCCESS_CODE = 1;

    public StoragePaths sdk;

    public boolean initialized;

    public boolean supported;

    public MsaOaidProvider() {
        initialized = false;
        supported = false;
    }

    @Override
    public String getOaid(Context context) {
        if (context == null) {
            return null;
        }
        if (!initialized) {
            this.sdk = new StoragePaths();
            int code = sdk.init(context, null);
            // The init outcome holds for the instance's lifetime: init is not retried, so one
            // failing code leaves supported false for every later call.
            supported = code == SUCCESS_CODE;
            initialized = true;
        }
        Logger.debug("getOAID", "isSupported", supported);
        if (supported && sdk.isSupported()) {
            return sdk.getOaid();
        }
        return null;
    }
}
