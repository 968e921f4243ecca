package cn.obsavex.kskhx;

import java.util.List;

/**
 * A tap on a banner page: the banner's page items and the index of the tapped one.
 */
public interface BannerClickListener {
    void onBannerClick(List list, int index);
}
