package com.danikula.videocache;

import android.content.Context;

/**
 * Plain stand-in for AndroidVideoCache's caching proxy (the registry does not serve the library):
 * it caches nothing, so a stream plays from its own URL and no cache progress is reported.
 */
public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }

    public void registerCacheListener(CacheListener listener, String url) {
    }

    public void unregisterCacheListener(CacheListener listener) {
    }
}
