package com.danikula.videocache;

import java.io.File;

/**
 * Stand-in for AndroidVideoCache's listener (the registry does not serve the library).
 */
public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
