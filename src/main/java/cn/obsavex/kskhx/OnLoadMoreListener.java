package cn.obsavex.kskhx;

/**
 * Told when the user pulls a refresh layout up to load the next page.
 */
public interface OnLoadMoreListener extends LoadMoreListener {
}
