/*
 * Stand-in for the SMS sign-in SDK (cn.smssdk), which can't be had here. getVerificationCode makes
 * a 6-digit code for the phone and prints it where a phone would show it ("SMS code for <phone>:
 * <code>"); submitVerificationCode checks it. Answers reach the registered handlers on the main
 * thread; an error's data is a Throwable whose message is {"status":..,"detail":..}:
 * 456 no phone, 457 not a mainland mobile number (11 digits starting with 1), 462 a second
 * request for the same phone within 60 s, 468 wrong code (or none requested), 467 the third wrong
 * code, which also voids the code.
 */
package cn.smssdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 1;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 2;
    public static final int EVENT_GET_VOICE_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = 1;
    public static final int RESULT_ERROR = 0;

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Map<String, Long> sentAt = new ConcurrentHashMap<>();
    private static final Map<String, Integer> wrongTries = new ConcurrentHashMap<>();
    private static final Random random = new Random();

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    // The caller passes no send listener (null) and a template id, which the stand-in does not use.
    public static void getVerificationCode(String country, String phone, String templateId, Object listener) {
        int event = EVENT_GET_VERIFICATION_CODE;
        if (badPhone(phone)) {
            error(event, TextUtils.isEmpty(phone) ? 456 : 457, "手机号码格式错误");
            return;
        }
        Long last = sentAt.get(phone);
        if (last != null && System.currentTimeMillis() - last < 60 * 1000) {
            error(event, 462, "每分钟发送次数超限");
            return;
        }
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        codes.put(phone, code);
        sentAt.put(phone, System.currentTimeMillis());
        wrongTries.remove(phone);
        System.out.println("SMS code for " + phone + ": " + code);
        answer(event, RESULT_COMPLETE, phone);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        int event = EVENT_SUBMIT_VERIFICATION_CODE;
        if (badPhone(phone)) {
            error(event, TextUtils.isEmpty(phone) ? 456 : 457, "手机号码格式错误");
        } else if (code != null && code.equals(codes.get(phone))) {
            codes.remove(phone);
            answer(event, RESULT_COMPLETE, phone);
        } else if (codes.containsKey(phone) && wrongTries.merge(phone, 1, Integer::sum) >= 3) {
            codes.remove(phone);
            error(event, 467, "验证码错误次数过多，请重新获取");
        } else {
            error(event, 468, "验证码错误");
        }
    }

    private static boolean badPhone(String phone) {
        return phone == null || !phone.matches("1\\d{10}");
    }

    private static void error(int event, int status, String detail) {
        answer(event, RESULT_ERROR, new Throwable("{\"status\":" + status + ",\"detail\":\"" + detail + "\"}"));
    }

    private static void answer(int event, int result, Object data) {
        new Handler(Looper.getMainLooper()).post(() -> {
            for (EventHandler handler : handlers) {
                handler.afterEvent(event, result, data);
            }
        });
    }
}
