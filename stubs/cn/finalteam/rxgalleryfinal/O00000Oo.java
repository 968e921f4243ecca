package cn.finalteam.rxgalleryfinal;

import java.io.File;

/**
 * Stand-in for the gallery library's camera state: the file the last camera shot is written to.
 */
public class O00000Oo {

    public static File O000000o_3;
}
