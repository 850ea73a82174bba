package telmeno.bll.net;

/**
 * The one result callback of the HTTP client (telmeno.business.net.OkHttpRequester calls it, on
 * the main thread). Each reply carries an integer "status"; the server's codes are:
 * <pre>
 *   0   onSuccess            the reply parsed into T
 *   1   onError              fixed failure; also a failed call or a reply without JSON/status
 *   2   onNoNetwork          timeout (uploads); also: no network found before the call
 *   3   onParamsError        parameter error
 *   4   onCheckError         check (validation) error
 *   6   onEmpty              token expired; no screen acts on it, except the help messages, where it
 *                            means the message is gone
 *   100 onVerifyCodeError    verification code does not match
 *   101 onMemberExists       account already exists
 *   102 onPasswordNameError  login failed: account or password wrong
 *   103 onUserNotExists      account does not exist
 *   104 onPasswordError      password wrong
 *   105 onAlreadySignedIn    already signed in today
 * </pre>
 */
public abstract class NetCallback<T> {

    public abstract void onSuccess(T data);

    public abstract void onError();

    public abstract void onNoNetwork();

    public abstract void onParamsError();

    public abstract void onCheckError();

    public abstract void onEmpty();

    public abstract void onVerifyCodeError();

    public abstract void onMemberExists();

    public abstract void onPasswordNameError();

    public abstract void onUserNotExists();

    public abstract void onPasswordError();

    public abstract void onAlreadySignedIn();
}
