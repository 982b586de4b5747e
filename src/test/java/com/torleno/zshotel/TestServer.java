package com.torleno.zshotel;

import com.torleno.zshotel.api.AccountController;
import com.torleno.zshotel.api.UserSession;
import com.torleno.zshotel.model.LogonModel;
import com.torleno.zshotel.model.LogonResult;
import com.torleno.zshotel.model.RegisterModel;
import com.torleno.zshotel.net.ApiConfig;
import com.torleno.zshotel.net.HttpUtil;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Starts the stand-in server once per JVM and points the app at it (system property api.base.url).
 * Robolectric may load this class in more than one sandbox, so the server is kept in the JVM-wide
 * system properties and reached by reflection.
 */
public final class TestServer {
    private static final String KEY = "stubserver.instance";

    private TestServer() {
    }

    /** Starts the server if needed, sets api.base.url, and returns the base URL. */
    public static String start() {
        synchronized (System.getProperties()) {
            Object server = System.getProperties().get(KEY);
            if (server == null) {
                try {
                    server = StubServer.start();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                System.getProperties().put(KEY, server);
            }
            String base = (String) call(server, "baseUrl");
            System.setProperty("api.base.url", base);
            if (!base.equals(ApiConfig.getInstance().getApiBaseUrl())) {
                try { // ApiConfig reads the property once, when its instance is made
                    Field f = ApiConfig.class.getDeclaredField("instance");
                    f.setAccessible(true);
                    f.set(null, null);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
            return base;
        }
    }

    /** Starts as {@link #start()} and drops the app's saved session cookie (not logged on). */
    public static String startLoggedOut() {
        String base = start();
        HttpUtil.setCookie("", false);
        return base;
    }

    /** Logs on with the server and fills the session as LoginFragment does on a successful reply. */
    public static LogonResult logOn(String mobile, String password) throws JSONException {
        LogonModel model = new LogonModel();
        model.UserName = mobile;
        model.Password = password;
        return signIn(AccountController.logon(model));
    }

    /** Registers a new user (password secret1) with the code the server logged, and logs it on. */
    public static LogonResult newUser() throws JSONException {
        RegisterModel reg = new RegisterModel();
        reg.Mobile = String.format("13%09d", System.nanoTime() % 1000000000L);
        AccountController.requestSmsCode(reg.Mobile);
        reg.Password = "secret1";
        reg.smsCode = lastSmsCode();
        return signIn(AccountController.register(reg));
    }

    private static LogonResult signIn(LogonResult result) {
        if (!result.Successed) {
            throw new IllegalStateException(result.ErrorMessage);
        }
        UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
        session.setLogon(true);
        session.setUserId(result.UserId);
        session.setClientKey(result.ClientKey);
        session.setRoleName(result.RoleName);
        session.setCompanyName(result.CompanyName);
        return result;
    }

    /** The last SMS code the server logged. */
    public static String lastSmsCode() {
        return (String) call(System.getProperties().get(KEY), "lastSmsCode");
    }

    /** The server's in-memory state (a stubserver.Store), for tests that read or change it; lock it to change it. */
    public static Object store() {
        return field(System.getProperties().get(KEY), "store");
    }

    /** A field of the server or its state, by reflection. */
    public static Object field(Object o, String name) {
        try {
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object call(Object server, String method) {
        try {
            return server.getClass().getMethod(method).invoke(server);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
