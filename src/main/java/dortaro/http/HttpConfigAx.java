package dortaro.http;

/**
 * The address of the app's API server. A setting: the system property meijipin.server, by
 * default the stand-in server on this machine. The login screen can change it at run time.
 */
public class HttpConfigAx {
    public static String baseUrl = System.getProperty("meijipin.server", "http://127.0.0.1:8080");

    public static String getBaseUrl() {
        return baseUrl + "/api/";
    }
}
