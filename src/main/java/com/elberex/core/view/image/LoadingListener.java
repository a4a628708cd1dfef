package com.elberex.core.view.image;

/**
 * Progress of one image load through ImageHelper.
 */
public interface LoadingListener {
  void onStart();

  void onProgressUpdate(int current, int total);

  void onComplete();

  void onError();
}
