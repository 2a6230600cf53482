package com.zenrilin;

import android.app.Application;

/**
 * Application base of the framework: keeps the running application so code without a Context at
 * hand can reach it.
 */
public class BaseApplication extends Application {

    /**
     * The running application, set in onCreate.
     */
    public static Application application;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set after super.onCreate(). Code that reads it before onCreate has run gets null.
        application = this;
    }
}
