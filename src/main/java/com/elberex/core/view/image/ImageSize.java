/*
 * Immutable width-height pair; Lombok generates constructor, getters and equality.
 */
package com.elberex.core.view.image;

import lombok.Value;

@Value
public class ImageSize {
  int width;
  int height;
}
