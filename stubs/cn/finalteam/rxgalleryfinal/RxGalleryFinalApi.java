package cn.finalteam.rxgalleryfinal;

import java.io.File;

/**
 * Stand-in for the gallery library's camera state: the file the last camera shot is written to.
 */
public class RxGalleryFinalApi {

    public static File fileImagePath;
}
