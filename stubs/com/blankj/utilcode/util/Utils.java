package com.blankj.utilcode.util;

import android.app.Application;

/** Stand-in for the blankj util library's entry point: it keeps the Application. */
public class Utils {

    private static Application app;

    public static void init(Application application) {
        app = application;
    }
}
