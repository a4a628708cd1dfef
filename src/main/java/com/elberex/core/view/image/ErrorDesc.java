package com.elberex.core.view.image;

import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;

/**
 * Stub of an image view: an icon over a background colour (0 for none), shown while there is no
 * image.
 */
public class ErrorDesc {
  @ColorRes final int background;
  @DrawableRes final int icon;
  final int padding;

  public ErrorDesc(@DrawableRes int icon) {
    this(0, icon);
  }

  public ErrorDesc(@ColorRes int background, @DrawableRes int icon) {
    this(background, icon, 0);
  }

  public ErrorDesc(@ColorRes int background, @DrawableRes int icon, int padding) {
    this.background = background;
    this.icon = icon;
    this.padding = padding;
  }
}
