/*
 * Base for the SDK's server-backed configs: each subclass names an action, checkConfigUpdate posts
 * it, and a success replaces the config, saves it to shared preferences under the subclass's class
 * name and calls the subclass hook. The constructor reads that saved JSON back, so a service built
 * after XSBusi.init starts with the last config before the new fetch answers. Both kinds of
 * failure leave the old config in place and only call the fail hook. postRequest also serves other
 * handlers, and reflection on each handler's generic declaration finds its result type.
 */
package com.valrera.android.xsbusi.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.valrera.android.sdk.R;
import com.valrera.android.xsbusi.XSBusi;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A config kept from the game's server. The request is a POST of the params as a JSON object to
 * the base URL (string resource xsbusi_base_url) plus the action; the answer {respCode, msg, data}
 * is read whole into the handler's type. The request runs off the main thread and the handler is
 * called on the main thread.
 */
public abstract class BaseService<T> implements RequestHandler<T> {

    /**
     * Compared with the answer's respCode as text; any other value, including a missing one, goes
     * to onPostRequestServerError.
     */
    private static final String RESPCODE_SUCCESS = "100000";
    /**
     * One preferences file holds every service's saved config, keyed by the concrete class name.
     */
    private static final String PREFS = "xsbusi_config";
    private static final Gson GSON = new Gson();
    /**
     * Cached pool: an idle thread is reused or a new one is started, so concurrent requests never
     * wait for each other.
     */
    private static final ExecutorService REQUESTS = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "xsbusi-request");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Null until a saved copy is read or a fetch succeeds; onPostRequestSuccess replaces it on the
     * main thread.
     */
    protected T config;

    /**
     * Runs inside ServiceManager.getService's lock, on whichever thread first asks for the
     * service, and reads preferences on that thread.
     */
    protected BaseService() {
        // A new service starts from the config that restoreConfig kept.
        if (XSBusi.context != null) {
            // The key is the concrete class name, which is the same key restoreConfig writes, for
            // example the full name of GameDataService.
            String kept = prefs().getString(getClass().getName(), null);
            if (kept != null) {
                // dataType(this) yields the subclass's type argument, for example GameData for
                // GameDataService, so the saved JSON is read back into the type it was written
                // from.
                config = GSON.fromJson(kept, dataType(this));
            }
        }
    }

    /**
     * A saved copy counts as not expired however old it is, and RedPacketServiceV3's getters also
     * make this false by creating an empty config.
     */
    public boolean isExpired() {
        return config == null;
    }

    protected abstract String getRequestAction();

    /**
     * The default empty map is sent as the body {}.
     */
    protected Map<String, Object> getRequestParams() {
        return new HashMap<>();
    }

    /**
     * Returns at once; a second call before an answer sends a second request, and whichever
     * success arrives last sets config.
     */
    public void checkConfigUpdate() {
        postRequest(getRequestAction(), getRequestParams(), this);
    }

    @Override
    public void onPostRequestSuccess(String tag, T data, String method) {
        // Order matters: config is replaced first, then saved, then the hook runs, so the hook
        // sees the new config already queued for disk.
        config = data;
        restoreConfig();
        onUpdateConfigSuccess();
    }

    @Override
    public void onPostRequestFail(String tag, int code, String message) {
        // Whatever config was there, saved or fetched, stays; only the hook runs.
        onUpdateConfigFailOver();
    }

    @Override
    public void onPostRequestServerError(String tag, String respCode, String message) {
        // respCode and message are dropped here, so only a subclass that overrides this method
        // sees them.
        onUpdateConfigFailOver();
    }

    /**
     * Runs on the main thread after the new config is saved; the default does nothing.
     */
    protected void onUpdateConfigSuccess() {
    }

    /**
     * Both failure kinds share this hook, so it cannot tell an HTTP failure from a server
     * respCode.
     */
    protected void onUpdateConfigFailOver() {
    }

    /**
     * Saves the whole config as JSON with apply, so the disk write is asynchronous; it also runs
     * after local edits such as RedPacketServiceV3's decrements.
     */
    protected void restoreConfig() {
        prefs().edit().putString(getClass().getName(), GSON.toJson(config)).apply();
    }

    private static SharedPreferences prefs() {
        // Requires XSBusi.context, which XSBusi.init sets.
        return XSBusi.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Every value the worker uses is computed on the calling thread before the task is queued.
     */
    protected <D> void postRequest(final String action, final Map<String, Object> params, final RequestHandler<D> handler) {
        // Plain concatenation of the base URL and the action, with no separator added.
        final String url = XSBusi.context.getString(R.string.xsbusi_base_url) + action;
        // Resolved before the task runs; for an anonymous RequestHandler<X> this is X.
        final Type type = dataType(handler);
        final String body = GSON.toJson(params);
        // Created on the caller's thread but bound to the main looper, so the worker can post to
        // it.
        final Handler main = new Handler(Looper.getMainLooper());
        REQUESTS.execute(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                // Ten seconds each for connecting and for reading; a timeout throws and is
                // reported with code -1.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
                // Any status other than 200, including other 2xx codes such as 204, reports a
                // failure with the status as the code.
                int status = connection.getResponseCode();
                if (status != HttpURLConnection.HTTP_OK) {
                    main.post(() -> handler.onPostRequestFail(action, status, "HTTP " + status));
                    return;
                }
                String text = read(connection.getInputStream());
                // The text is parsed twice: first into Answer to choose the outcome, then, only on
                // success, into D.
                Answer answer = GSON.fromJson(text, Answer.class);
                // An empty body parses to a null Answer; the NullPointerException that follows
                // lands in the catch below and reports code -1.
                if (RESPCODE_SUCCESS.equals(answer.respCode)) {
                    D data = GSON.fromJson(text, type);
                    main.post(() -> handler.onPostRequestSuccess(action, data, "POST"));
                } else {
                    main.post(() -> handler.onPostRequestServerError(action, answer.respCode, answer.msg));
                }
            } catch (Exception e) {
                // Catches every failure in the worker, including unreadable JSON; a null exception
                // message becomes the text "null" through String.valueOf.
                main.post(() -> handler.onPostRequestFail(action, -1, String.valueOf(e.getMessage())));
            }
        });
    }

    /**
     * Closes the stream when done; reading stops when read returns -1 at the end of the stream.
     */
    private static String read(InputStream in) throws java.io.IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Decodes all bytes at once, so a multi-byte UTF-8 character split across two reads
            // stays intact.
            return out.toString("UTF-8");
        }
    }

    /** The type argument of the handler: from BaseService<X> for a service, from RequestHandler<X> for an anonymous one. */
    private static Type dataType(Object handler) {
        // For GameDataService the generic superclass is BaseService<GameData>. For an anonymous
        // RequestHandler<X> the superclass is plain Object, so the first declared interface is
        // used instead.
        Type type = handler.getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            type = handler.getClass().getGenericInterfaces()[0];
        }
        return ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    /**
     * Holds only the two envelope fields needed to choose between success and server error; this
     * parse ignores every other field.
     */
    private static class Answer {
        String respCode;
        String msg;
    }
}
