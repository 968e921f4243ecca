package cn.obsavex.kskhx;

import com.common.sns.BaseApplication;

/**
 * Hook through which the common Application hands itself to the app module at start-up.
 */
public interface AppInitializer {

    void init(BaseApplication app);
}
