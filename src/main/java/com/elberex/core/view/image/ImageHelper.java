/*
 * Wraps the shared Universal Image Loader so that views can show an Image at a chosen size, with
 * stub, error and progress callbacks. The first constructor call builds the configuration and
 * starts the loader. Static fields then hold it for every later instance, so pause and resume do
 * nothing until one helper has been constructed. displayImage takes a URL from getUrl, reports the
 * start and shows the wrapper stub. It then either fails at once when there is no URL, or hands
 * the request to the loader, whose callbacks pass on completion, failure and progress.
 */
package com.elberex.core.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.elberex.core.app.BaseApp;
import com.elberex.core.data.api.Image;
import com.elberex.core.events.CoreEvents;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

public class ImageHelper {

  private static DisplayImageOptions sDefaultOptions;
  private static ImageLoader sImageLoader;

  /**
   * Only the first construction configures the loader; later instances reuse the static state and
   * ignore their context.
   */
  public ImageHelper(Context context) {
    if (sImageLoader == null) {
      sDefaultOptions =
          new DisplayImageOptions.Builder()
              .cacheInMemory(true)
              .cacheOnDisk(true)
              .resetViewBeforeLoading(true)
              .build();

      // Disk files go under the app's files directory, with the cache directory passed as the
      // reserve location. Memory is capped at 5 * 1024 * 1024 = 5,242,880 bytes, and entries are
      // evicted by how often they are used.
      ImageLoaderConfiguration config =
          new ImageLoaderConfiguration.Builder(context)
              .defaultDisplayImageOptions(sDefaultOptions)
              .diskCache(
                  new UnlimitedDiskCache(context.getFilesDir(), context.getCacheDir(), new FileNameGenerator() {
                    @Override
                    public String generate(String imageUri) {
                      // Names each cached file by the URI's text after its last separator, so
                      // "a/b/photo.jpg" becomes "photo.jpg". With no separator, lastIndexOf gives
                      // -1 and the whole URI is kept.
                      int lastSlashIndex = imageUri.lastIndexOf(File.separator);

                      return imageUri.substring(lastSlashIndex + 1, imageUri.length());
                    }
                  }))
              .memoryCache(new UsingFreqLimitedMemoryCache(5 * 1024 * 1024))
              .build();

      sImageLoader = ImageLoader.getInstance();
      sImageLoader.init(config);
    }
  }

  public static void pause() {
    if (sImageLoader != null) {
      sImageLoader.pause();
    }
  }

  public static void resume() {
    if (sImageLoader != null) {
      sImageLoader.resume();
    }
  }

  @SuppressWarnings("unused")
  public void cancel(ImageView view) {
    if (sImageLoader != null) {
      sImageLoader.cancelDisplayTask(view);
    }
  }

  public void displayImage(
      final ImageView view,
      final Image image,
      final ImageOptions options) {
    displayImage(view, image, options, null);
  }

  public void displayImage(
      final ImageView view,
      final Image image,
      final ImageOptions options,
      @Nullable final LoadingListener loadingListener) {
    // Clearing first means a reused view does not keep its old picture while loading, and stays
    // blank when no URL is found.
    view.setImageDrawable(null);

    final Image nonNullImage = (image == null) ? new Image() : image;
    final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
    // Each request builds a fresh copy of the shared defaults, so sDefaultOptions itself is not
    // changed here.
    builder.cloneFrom(sDefaultOptions);

    final String url = getUrl(nonNullImage, options);

    if (loadingListener != null) {
      loadingListener.onStart();
    }

    final boolean isInstanceOfImageWrapper = view instanceof ElberexImageWrapper;
    if (isInstanceOfImageWrapper) {
      ((ElberexImageWrapper) view).showStub(options);
    }

    // With no URL for the requested size the loader is never called: the listener gets onError
    // right after onStart, and a wrapper view switches from stub to error.
    if (url == null) {
      if (loadingListener != null) {
        loadingListener.onError();
      }
      if (isInstanceOfImageWrapper) {
        ((ElberexImageWrapper) view).showError(options);
      }
      return;
    }

    sImageLoader.displayImage(
        url,
        view,
        builder.build(),
        new SimpleImageLoadingListener() {
          @Override
          public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            if (loadingListener != null) {
              loadingListener.onError();
            }
            if (view instanceof ElberexImageWrapper) {
              ((ElberexImageWrapper) view).showError(options);
            }

            // An OutOfMemoryError behind the failure is also sent app-wide as
            // CoreEvents.OutOfMemory on the UI thread, after the per-view error handling above.
            Throwable throwable = failReason.getCause();
            if (throwable instanceof OutOfMemoryError) {
              BaseApp
                  .getApplication()
                  .getAppEventBus()
                  .fireEventOnUiThread(new CoreEvents.OutOfMemory());
            }
          }

          @Override
          public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            super.onLoadingComplete(imageUri, view, loadedImage);
            if (loadingListener != null) {
              loadingListener.onComplete();
            }
          }
        },
        (imageUri, view1, current, total) -> {
          if (loadingListener != null) {
            loadingListener.onProgressUpdate(current, total);
          }
        });
  }

  /**
   * Returns the URL for options.size, or null. SMALL, MEDIUM and LARGE use only their own variant,
   * while ORIGIN and any other value fall back to medium when origin is missing. For example, a
   * LARGE request on an Image with only a medium variant yields null.
   */
  private String getUrl(final Image image, ImageOptions options) {
    switch (options.size) {
      case SMALL:
        if (image.getSmall() != null) {
          return image.getSmall().getUrl();
        }
        break;
      case LARGE:
        if (image.getLarge() != null) {
          return image.getLarge().getUrl();
        }
        break;
      case MEDIUM:
        if (image.getMedium() != null) {
          return image.getMedium().getUrl();
        }
        break;
      case ORIGIN:
      default:
        if (image.getOrigin() != null) {
          return image.getOrigin().getUrl();
        } else if (image.getMedium() != null) {
          return image.getMedium().getUrl();
        }
        break;
    }
    return null;
  }
}
