/*
 * Returns ysdk.OaidHelper.getOaid for the context, or null for a null context or when
 * OaidHelper.isSupported(context) is false; support is rechecked on each call.
 */
package oaid;

import android.content.Context;

import app.log.Logger;
import provider.OaidProvider;

public class YSdkOaidProvider implements OaidProvider {

    @Override
    public String getOaid(Context context) {
        if (context == null) {
            return null;
        }
        boolean isSupported = ysdk.OaidHelper.isSupported(context);
        Logger.debug("getOAID", "isSupported", isSupported);
        if (!isSupported) {
            return null;
        }
        return ysdk.OaidHelper.getOaid(context);
    }
}
