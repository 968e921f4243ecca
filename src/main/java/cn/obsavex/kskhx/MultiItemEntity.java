package cn.obsavex.kskhx;

/**
 * An item of a multi-type list ({@link BaseMultiItemQuickAdapter}): its type picks the row layout.
 */
public interface MultiItemEntity {

    int getItemType();
}
