// Stand-in for the app's API server (not available here): a refusal, answered as {code, msg[, data]}.
package server;

/** Thrown by a handler: code 0 with a msg for the user, or -1 when a login is needed. */
public class Refuse extends Exception {

    public final int code;
    public final Object data;

    public Refuse(String msg) {
        this(0, msg, null);
    }

    public Refuse(int code, String msg) {
        this(code, msg, null);
    }

    /** A refusal whose reply still carries data (e.g. login's gotoCaptchaLogin). */
    public Refuse(int code, String msg, Object data) {
        super(msg, null, false, false);
        this.code = code;
        this.data = data;
    }

    public static Refuse needLogin() {
        return new Refuse(-1, "请先登录");
    }
}
