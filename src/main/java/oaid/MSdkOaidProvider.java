/*
 * Returns msdk StoragePaths.getOaid for the given context, or null for a null context or when
 * StoragePaths.isSupported() is false; support is checked on each call, with no setup step.
 */
package oaid;

import android.content.Context;

import app.log.Logger;
import msdk.StoragePaths;
import provider.OaidProvider;

public class MSdkOaidProvider implements OaidProvider {

    @Override
    public String getOaid(Context context) {
        if (context == null) {
            return null;
        }
        boolean isSupported = StoragePaths.isSupported();
        Logger.debug("getOAID", "isSupported", isSupported);
        if (!isSupported) {
            return null;
        }
        return StoragePaths.getOaid(context);
    }

}
