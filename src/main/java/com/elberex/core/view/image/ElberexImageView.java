/*
 * setImage hands this view to a new ImageHelper as both the wrapper and the loading listener, with
 * options carrying the original size, the corner radius and errorDesc. ImageHelper then calls
 * showStub or showError, which store the options' error description in stub and redraw; onDraw
 * clips to the rounded rectangle, paints stub only while no drawable is set, then lets the base
 * draw the picture. Loading callbacks are passed on to every listener added through
 * addLoadingListener.
 */
package com.elberex.core.view.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.elberex.core.data.api.Image;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows an Image from the server through ImageHelper. While there is no picture (loading, failed
 * or no URL) it draws its ErrorDesc: the background colour and the icon fitted inside the padding.
 */
public class ElberexImageView extends AppCompatImageView implements ElberexImageWrapper, LoadingListener {

  private final List<LoadingListener> loadingListeners = new ArrayList<>();
  private final Path clip = new Path();
  private Image image;
  private ErrorDesc errorDesc;
  /**
   * The description being drawn: set directly by setErrorDesc and replaced by whatever ImageHelper
   * passes to showStub or showError.
   */
  private ErrorDesc stub;
  private float radius;

  public ElberexImageView(Context context) {
    super(context);
  }

  public ElberexImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ElberexImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Reads radius and errorDesc when building the options, so set them before calling this; the
   * radius is truncated, so 12.7 becomes 12.
   */
  public void setImage(@Nullable Image image) {
    this.image = image;
    ImageOptions options = ImageOptions.builder()
        .size(ImageOptions.Size.ORIGIN)
        .roundRadius((int) radius)
        .error(errorDesc)
        .build();
    new ImageHelper(getContext()).displayImage(this, image, options, this);
  }

  public Image getImage() {
    return image;
  }

  public void setErrorDesc(ErrorDesc errorDesc) {
    this.errorDesc = errorDesc;
    stub = errorDesc;
    invalidate();
  }

  public ErrorDesc getErrorDesc() {
    return errorDesc;
  }

  public void setRadius(float radius) {
    this.radius = radius;
    invalidate();
  }

  public void addLoadingListener(LoadingListener listener) {
    loadingListeners.add(listener);
  }

  @Override
  public void showStub(ImageOptions options) {
    stub = options.error;
    invalidate();
  }

  @Override
  public void showError(ImageOptions options) {
    showStub(options);
  }

  @Override
  public void onStart() {
    for (LoadingListener listener : loadingListeners) listener.onStart();
  }

  @Override
  public void onProgressUpdate(int current, int total) {
    for (LoadingListener listener : loadingListeners) listener.onProgressUpdate(current, total);
  }

  @Override
  public void onComplete() {
    for (LoadingListener listener : loadingListeners) listener.onComplete();
  }

  @Override
  public void onError() {
    for (LoadingListener listener : loadingListeners) listener.onError();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Clipping comes first so the stub colour and the picture are both drawn inside the rounded
    // corners.
    if (radius > 0) {
      clip.reset();
      clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
      canvas.clipPath(clip);
    }
    if (getDrawable() == null && stub != null) {
      drawStub(canvas, stub);
    }
    super.onDraw(canvas);
  }

  private void drawStub(Canvas canvas, ErrorDesc desc) {
    // A zero background means no fill; otherwise the whole clipped canvas is filled.
    if (desc.background != 0) {
      canvas.drawColor(ContextCompat.getColor(getContext(), desc.background));
    }
    Drawable icon = desc.icon == 0 ? null : ContextCompat.getDrawable(getContext(), desc.icon);
    if (icon == null) {
      return;
    }
    float width = getWidth() - 2 * desc.padding, height = getHeight() - 2 * desc.padding;
    // An icon without an intrinsic size takes the padded area's size. Example: view 100×60,
    // padding 10 gives an area of 80×40; a 24×24 icon scales by min(3.33, 1.67) = 1.67 to 40×40,
    // at left 30 and top 10.
    float iconWidth = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : width;
    float iconHeight = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : height;
    // Fitted inside the padded area with its aspect kept, and centred.
    float scale = Math.min(width / iconWidth, height / iconHeight);
    int left = Math.round((getWidth() - iconWidth * scale) / 2), top = Math.round((getHeight() - iconHeight * scale) / 2);
    icon.setBounds(left, top, Math.round(left + iconWidth * scale), Math.round(top + iconHeight * scale));
    icon.draw(canvas);
  }
}
