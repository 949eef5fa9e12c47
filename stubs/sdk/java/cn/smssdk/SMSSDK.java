// Stand-in for the SMS code service (cn.smssdk.SMSSDK), a sign-in service: a requested code is
// made here, "arrives" as a log line (tag SMSSDK) and is checked here; the answers go to the
// registered EventHandlers on one worker thread, in order.
package cn.smssdk;

import android.content.Context;
import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class SMSSDK {
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    private static final String TAG = "SMSSDK";
    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<EventHandler>();
    private static final Map<String, String> codes = new ConcurrentHashMap<String, String>();
    private static final SecureRandom random = new SecureRandom();
    private static final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "smssdk");
            t.setDaemon(true);
            return t;
        }
    });

    private SMSSDK() {
    }

    /**
     * appKey and appSecret are ignored and only a log line is written, whereas the real SDK uses
     * them to register the app with its service.
     */
    public static void initSDK(Context context, String appKey, String appSecret) {
        Log.d(TAG, "init");
    }

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterEventHandler(EventHandler handler) {
        handlers.remove(handler);
    }

    public static void getVerificationCode(String country, String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(phone, code);
        Log.i(TAG, "SMS to +" + country + " " + phone + ": verification code " + code);
        answer(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, null);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        String expected = phone == null ? null : codes.get(phone);
        if (expected != null && expected.equals(code)) {
            HashMap<String, Object> data = new HashMap<String, Object>();
            data.put("phone", phone);
            data.put("country", country);
            answer(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        } else {
            answer(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
                    new Throwable("{\"status\":400,\"detail\":\"验证码错误\"}"));
        }
    }

    /** The code last sent to this phone (for checks), or null. */
    public static String getLastCode(String phone) {
        return codes.get(phone);
    }

    private static void answer(final int event, final int result, final Object data) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                for (EventHandler handler : handlers) {
                    handler.afterEvent(event, result, data);
                }
            }
        });
    }
}
