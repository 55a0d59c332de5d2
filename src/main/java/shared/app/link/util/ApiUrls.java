/*
 * Builds each endpoint by appending a fixed path to the server base address. base() is read again
 * on every call rather than cached, so a new server URL from MyApplication applies to the next URL
 * built; for a base B, loginUrl returns B followed by "/user/login".
 */
package shared.app.link.util;

import com.fenratia.link.MyApplication;

/**
 * Server addresses, all under MyApplication.getServerUrl().
 */
public class ApiUrls {

    private static String base() {
        return MyApplication.getServerUrl();
    }

    public static String versionUrl() {
        return base() + "/app/version";
    }

    public static String downloadUrl() {
        return base() + "/app/download";
    }

    public static String loginUrl() {
        return base() + "/user/login";
    }

    public static String tokenUrl() {
        return base() + "/user/token";
    }

    public static String feedbackUrl() {
        return base() + "/user/feedback";
    }

    public static String logoutUrl() {
        return base() + "/user/logout";
    }

    public static String healthDataUrl() {
        return base() + "/health/data";
    }

    public static String stepCalUrl() {
        return base() + "/health/stepCal";
    }

    public static String infoUrl() {
        return base() + "/info";
    }
}
