package cn.obsavex.kskhx;

/**
 * A pull-to-refresh layout as its header, footer and listeners see it.
 */
public interface RefreshLayoutRef {

    RefreshLayoutRef setPrimaryColorsId(int... colorResIds);
}
