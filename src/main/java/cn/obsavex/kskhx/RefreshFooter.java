package cn.obsavex.kskhx;

/**
 * The footer a refresh layout shows while loading more.
 */
public interface RefreshFooter {
}
