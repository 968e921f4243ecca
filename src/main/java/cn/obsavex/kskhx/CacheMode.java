package cn.obsavex.kskhx;

/**
 * What {@link ImageLoader} keeps of a loaded image: the source as fetched, or the result shown.
 */
public enum CacheMode {
    SOURCE,
    RESULT
}
