package cn.obsavex.kskhx;

/**
 * Told when the user pulls a refresh layout down to refresh.
 */
public interface RefreshListener {

    void onRefresh(RefreshLayoutRef refreshLayout);
}
