/*
 * Holds an image message's URL, width and height as strings; the fields are public and can also be
 * read through getters.
 */
package com.obsavex.ksk.refoctbean;

/**
 * An image message's picture.
 */
public class ImageBean {

    public String image_url;
    public String image_width;
    public String image_height;

    public String getImage_url() {
        return image_url;
    }

    public String getImage_width() {
        return image_width;
    }

    public String getImage_height() {
        return image_height;
    }
}
