/*
 * Hook run after a successful code login, given the activity and the result.
 */
package app.login;

import com.meldetec.app.bean.LoginBean;
import com.meldetec.app.ui.account.LoginActivityForCode;

public interface LoginCallback {

    void onLoginSuccess(LoginActivityForCode activity, LoginBean loginBean);

}
