package net.tn.selector.data;

/**
 * Stand-in for the media picker's kinds of media, given as MIME patterns.
 */
public enum MediaType {
    ALL("image/*", "video/*");

    private final String[] mimeTypes;

    MediaType(String... mimeTypes) {
        this.mimeTypes = mimeTypes;
    }

    public String[] getMimeTypes() {
        return mimeTypes;
    }

    public static boolean isVideo(String type) {
        return type != null && type.startsWith("video");
    }
}
