package com.elberex.core.view.image;

/**
 * A view that ImageHelper tells to show its stub while loading and after a failed load.
 */
public interface ElberexImageWrapper {
  void showStub(ImageOptions options);

  void showError(ImageOptions options);
}
