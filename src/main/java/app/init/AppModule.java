/*
 * Base for startup modules; setApp must run before init so app is set.
 */
package app.init;

import com.meldetec.app.application.QXCApplication;

public abstract class AppModule {
    public QXCApplication app;

    public void setApp(QXCApplication app) {
        this.app = app;
    }

    public abstract void init();
}
