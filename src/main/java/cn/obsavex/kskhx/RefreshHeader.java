package cn.obsavex.kskhx;

/**
 * The header a refresh layout shows while pulled down.
 */
public interface RefreshHeader {
}
