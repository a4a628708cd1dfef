/*
 * Lombok-built options choosing which Image variant to load and how to round and style it; each
 * Size carries a default pixel size.
 */
package com.elberex.core.view.image;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.experimental.Accessors;

@Builder
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class ImageOptions {
  @RequiredArgsConstructor
  public enum Size {
    SMALL(new ImageSize(40, 40)),
    MEDIUM(new ImageSize(100, 100)),
    ORIGIN(new ImageSize(100, 100)),
    LARGE(new ImageSize(512, 288));

    /**
     * Set to 0 as a final field, so every size reports an error padding of 0.
     */
    private final @Getter @Accessors(prefix = "m") int mErrorPadding = 0;
    private final @Getter @Accessors(prefix = "m") ImageSize mDefaultSize;
  }

  Size size;
  int roundRadius;
  ErrorDesc error;
}
