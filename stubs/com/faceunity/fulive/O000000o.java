package com.faceunity.fulive;

import android.content.Context;

/** Stand-in for the FaceUnity beauty module's set-up (a renderer not rebuilt here): keeps the context. */
public class O000000o {

    private static Context context;

    public static void O000000o(Context appContext) {
        context = appContext;
    }
}
