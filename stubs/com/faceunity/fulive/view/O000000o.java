package com.faceunity.fulive.view;

/**
 * Stand-in for the FaceUnity licence (auth package) handed to set-up. No key is made for it: the
 * package is empty.
 */
public class O000000o {

    public static byte[] O000000o() {
        return new byte[0];
    }
}
