package session;

/**
 * What the older login pages (ui.fragment.login.LoginFragment, LoginFragment1) tell after a
 * successful login: onLogin, or clearSession. They keep the account themselves (token, name,
 * avatar in the app's preferences), and no file of the app reads anything from here, so both
 * calls only mark the moment.
 */
public class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void onLogin() {
    }

    public void clearSession() {
    }
}
