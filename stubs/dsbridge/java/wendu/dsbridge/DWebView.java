package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for DSBridge's DWebView (wendu.dsbridge): keeps the JS objects by namespace and dispatches a page's
 * call "namespace.method" + JSON argument to the object's @JavascriptInterface method. There is no page engine:
 * {@link #callFromPage} is what the page's dsBridge.call does; async replies are delivered back by
 * evaluateJavascript("callback(json)") and recorded ({@link #getDeliveredScripts}).
 */
public class DWebView extends WebView {
    private final Map<String, Object> jsObjects = new HashMap<>();
    private final List<String> deliveredScripts = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Calls from native code into the page (callHandler) are not stubbed; only calls from the page
     * are.
     */
    public DWebView(Context context) {
        super(context);
    }

    public void addJavascriptObject(Object object, String namespace) {
        jsObjects.put(namespace == null ? "" : namespace, object);
    }

    /**
     * The page's call: method "name" or "namespace.name", argJson the JSON of its argument (null: none),
     * callback the JS function for an async reply (null: none). Returns the sync result {"code":0,"data":...},
     * code -1 when no such bridge method exists.
     */
    public String callFromPage(String method, String argJson, final String callback) {
        int dot = method.lastIndexOf('.');
        Object target = jsObjects.get(dot < 0 ? "" : method.substring(0, dot));
        String name = method.substring(dot + 1);
        Object arg;
        try {
            arg = argJson == null ? null : new JSONTokener(argJson).nextValue();
        } catch (JSONException e) {
            throw new IllegalArgumentException("bad JSON argument: " + argJson, e);
        }
        Method async = target == null ? null : find(target, name, Object.class, CompletionHandler.class);
        Method sync = target == null || async != null ? null : find(target, name, Object.class);
        try {
            if (async != null) {
                async.invoke(target, arg, new CompletionHandler<Object>() {
                    @Override
                    public void complete(Object retValue) {
                        if (callback != null) {
                            deliver(callback + "(" + toJson(retValue) + ")");
                        }
                    }
                });
                return "{\"code\":0}";
            }
            if (sync != null) {
                return "{\"code\":0,\"data\":" + toJson(sync.invoke(target, arg)) + "}";
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new RuntimeException(e.getCause());
        }
        return "{\"code\":-1,\"data\":" + JSONObject.quote("no bridge method " + method) + "}";
    }

    /** The scripts delivered back to the page so far (async replies), in order. */
    public List<String> getDeliveredScripts() {
        synchronized (deliveredScripts) {
            return new ArrayList<>(deliveredScripts);
        }
    }

    private void deliver(final String script) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliver(script);
                }
            });
            return;
        }
        synchronized (deliveredScripts) {
            deliveredScripts.add(script);
        }
        evaluateJavascript(script, null);
    }

    private static Method find(Object target, String name, Class<?>... params) {
        try {
            Method m = target.getClass().getMethod(name, params);
            return m.isAnnotationPresent(JavascriptInterface.class) ? m : null;
        } catch (NoSuchMethodException e) {
            return null;
        }
    }

    private static String toJson(Object value) {
        if (value == null) {
            return "null";
        }
        // Any value other than a number or boolean becomes a JSON string of its toString(), so a
        // returned JSONObject reaches the page quoted; DSBridge puts the value into its reply JSON
        // as it is.
        return value instanceof Number || value instanceof Boolean ? value.toString() : JSONObject.quote(value.toString());
    }
}
