package com.elberex.core.view.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

  /**
   * Decodes the file scaled down by a power of two, so that it stays at least reqWidth x reqHeight.
   */
  public static Bitmap decode(String path, int reqWidth, int reqHeight) {
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(path, options);
    int sampleSize = 1;
    while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
      sampleSize *= 2;
    }
    options.inJustDecodeBounds = false;
    options.inSampleSize = sampleSize;
    return BitmapFactory.decodeFile(path, options);
  }
}
