/*
 * Stand-in for the payment service (Alipay) that the app's pay and support buttons go to. The real
 * service can't be had here, so every payment answers unpaid.
 */
package billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class PayService {

    public interface PayCallback {
        void onPayResult(boolean paid);
    }

    public static void pay(Activity activity, String amount, PayCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onPayResult(false));
    }
}
