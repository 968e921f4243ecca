package net.tn.selector.data;

/**
 * Stand-in for the media picker's item: a picked file's path, MIME type and size.
 */
public class Media {

    private final String path;
    private final String type;
    private final int width;
    private final int height;

    public Media(String path, String type, int width, int height) {
        this.path = path;
        this.type = type;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public String getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
