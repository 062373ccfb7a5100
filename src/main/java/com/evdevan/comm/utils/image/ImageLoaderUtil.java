/*
 * Routes image loading to two libraries through static helpers. The loadImage, loadImageFile,
 * loadCircleImage and getBitmap methods use the Universal Image Loader singleton, which
 * initImageLoader configures on first use with the application context and ImageDownloader. They
 * take their display options from getImageDisplayOptions or getImageCircleDisplayOptions. The
 * displayImage, displayGifDrawable, displayCircleCropImage and displayConfirmGuessTopImage methods
 * hand requests to Glide, and several skip the request when the Context is a destroyed Activity or
 * the Fragment has no Activity. The singleton's configuration and the static guessRequestOptions
 * are the only state reused across calls.
 */
package com.evdevan.comm.utils.image;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.apkfuns.logutils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.evdevan.comm.base.BaseApplication;
import com.evdevan.comm.utils.ScreenUtils;
import com.evdevan.comm.utils.image.transformations.RoundedCornersTransformation;

public class ImageLoaderUtil {
  private Bitmap bitmap;

  /**
   * 网络图片加载 使用方法：ImageLoaderUtil.loadImage(url, imageView);
   */
  public static void loadImage(String url, ImageView imageView) {
    // 此为公共方法，未初始化时先初始化
    ImageLoader imageLoader = ImageLoader.getInstance();
    // No DisplayImageOptions are passed, so the loader's default options apply rather than the
    // caching and rounded display set by the sized overloads.
    initImageLoader(imageLoader);
    imageLoader.displayImage(url, imageView);
  }

  private static void initImageLoader(ImageLoader imageLoader) {
    // Configures the shared ImageLoader only while isInited() returns false, so repeated calls
    // reuse the first setup with the application context and ImageDownloader.
    if (!imageLoader.isInited()) {
      imageLoader.init(
          new ImageLoaderConfiguration.Builder(BaseApplication.baseApplication)
              .imageDownloader(new ImageDownloader(BaseApplication.baseApplication))
              .build());
    }
  }

  /**
   * 网络图片加载 加载网络图片，可设置大小
   */
  public static void loadImage(String url, ImageView imageView, int size) {
    // The size fills both width and height. Zero loadingId and emptyId set no loading, failure or
    // empty-URI image, because getImageDisplayOptions only applies positive ids, and radius 0 goes
    // to RoundedBitmapDisplayer.
    loadImage(url, imageView, size, size, 0, 0, 0);
  }

  /**
   * 网络图片加载 加载网络图片，可设置大小，显示为圆形图像
   */
  public static void loadCircleImage(String url, ImageView imageView, int size) {
    // Goes through loadImageCircle, whose options crop to a circle with CircleBitmapDisplayer
    // instead of rounding corners.
    loadImageCircle(url, imageView, size, size, 0, 0, 0);
  }

  public static void loadImage(String url, ImageView imageView, int size, int radius) {
    loadImage(url, imageView, size, size, 0, 0, radius);
  }

  public static void loadImageFile(String url, ImageView imageView, int size, int radius) {
    // The path gets a "file:/" prefix so the loader resolves it by the file scheme instead of
    // through ImageDownloader's network path, then follows the same rounded path as the URL
    // overload.
    url = "file:/" + url;
    loadImage(url, imageView, size, size, 0, 0, radius);
  }

  public static void loadImageFile(String url, ImageView imageView, int size) {
    url = "file:/" + url;
    loadImage(url, imageView, size, size, 0, 0, 0);
  }

  /**
   * loadingId is shown while the image loads, and emptyId is shown when loading fails or the URI
   * is empty, each only if it is positive.
   */
  private static void loadImage(
      String url, ImageView imageView, int width, int height, int loadingId, int emptyId, int radius) {
    DisplayImageOptions options = getImageDisplayOptions(loadingId, emptyId, radius);
    ImageLoader imageLoader = ImageLoader.getInstance();
    initImageLoader(imageLoader);
    // If isInited() is still false after setup, nothing is loaded and no error is reported.
    if (imageLoader.isInited()) {
      imageLoader.displayImage(url, new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(imageView), options, null, null);
    }
  }

  private static void loadImageCircle(
      String url,
      ImageView imageView,
      int width,
      int height,
      int loadingId,
      int emptyId,
      int radius) {
    // Passing false makes the wrapper report the view's layout-parameter size instead of its
    // measured size when the loader picks a decode size, unlike the default ImageViewAware in
    // loadImage.
    com.nostra13.universalimageloader.core.imageaware.ImageViewAware rc = new com.nostra13.universalimageloader.core.imageaware.ImageViewAware(imageView, false);
    DisplayImageOptions options = getImageCircleDisplayOptions(loadingId, emptyId, radius);
    ImageLoader imageLoader = ImageLoader.getInstance();
    initImageLoader(imageLoader);
    if (imageLoader.isInited()) {
      imageLoader.displayImage(url, rc, options, null, null);
    }
  }

  public static Bitmap getBitmap(String url, int width, int height, int radius, ImageLoadingListener listener) {
    DisplayImageOptions options = getImageDisplayOptions(width, height, radius);
    ImageLoader imageLoader = ImageLoader.getInstance();
    initImageLoader(imageLoader);
    if (imageLoader.isInited()) {
      // Passes listener to loadImage, then returns what loadImageSync yields; returns null when
      // isInited() is false.
      imageLoader.loadImage(url, options, listener);
      // loadImageSync blocks the calling thread until the bitmap is decoded and returns null if
      // loading fails, while the listener request above runs asynchronously alongside it.
      return imageLoader.loadImageSync(url, options);
    } else {
      return null;
    }
  }

  /**
   * Despite their names, width is used as the drawable shown while loading and height as the
   * drawable for failure and empty URIs. Each is set only when above 0, so 0 leaves that slot
   * empty.
   */
  public static DisplayImageOptions getImageDisplayOptions(int width, int height, int radius) {
    DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
    // RGB_565 stores 2 bytes per pixel instead of 4 and drops alpha, so a 1000x1000 image takes
    // about 2 MB rather than 4 MB. Images are cached in memory and on disk, loading starts after
    // 100 ms, and EXIF orientation is honoured.
    builder
        .bitmapConfig(Bitmap.Config.RGB_565)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .delayBeforeLoading(100)
        .displayer(new RoundedBitmapDisplayer(radius))
        .considerExifParams(true);
    if (width > 0) builder.showImageOnLoading(width);
    if (height > 0) {
      builder.showImageOnFail(height);
      builder.showImageForEmptyUri(height);
    }
    return builder.build();
  }

  public static DisplayImageOptions getImageCircleDisplayOptions(int width, int height, int radius) {
    DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
    // Unlike getImageDisplayOptions, width and height are applied as loading and failure/empty-URI
    // drawable ids even when they are 0, with no positive check.
    builder
        .showImageOnLoading(width)
        .showImageForEmptyUri(height)
        .showImageOnFail(height)
        .bitmapConfig(Bitmap.Config.RGB_565)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .delayBeforeLoading(100)
        .displayer(new CircleBitmapDisplayer())
        .considerExifParams(true);
    return builder.build();
  }

  /** 加载网络图片 */
  public static void displayImage(Context context, String imageUrl, ImageView imageView) {
    // A destroyed Activity is skipped silently while a null context is only logged. Any exception
    // thrown while building the Glide request is printed and swallowed, so callers see no failure.
    try {
      if (context != null) {
        if (context instanceof Activity) {
          if (!((Activity) context).isDestroyed()) {
            Glide.with(context).load(imageUrl).into(imageView);
          }
        } else {
          Glide.with(context).load(imageUrl).into(imageView);
        }
      } else {
        LogUtils.i((Object) "Picture loading failed,context is null");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /** 设置空图，默认失败图等 */
  public static void displayImage(
      Context context, String imageUrl, ImageView imageView, int errorImage) {
    // Same guard as the two-argument overload, with the request built by initGlide so that
    // errorImage is applied.
    try {
      if (context != null) {
        if (context instanceof Activity) {
          if (!((Activity) context).isDestroyed()) {
            initGlide(context, imageUrl, imageView, errorImage);
          }
        } else {
          initGlide(context, imageUrl, imageView, errorImage);
        }
      } else {
        LogUtils.i((Object) "Picture loading failed,context is null");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private static void initGlide(
      Context context, String imageUrl, ImageView imageView, int errorImage) {
    // errorImage serves as both the placeholder during loading and the image on error, and
    // AUTOMATIC lets Glide choose what to cache on disk by data source.
    RequestOptions requestOptions =
        new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).error(errorImage).placeholder(errorImage);
    Glide.with(context).load(imageUrl).apply(requestOptions).into(imageView);
  }

  /** 加载Activity的图片 */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  public static void displayImage(Activity activity, String imageUrl, ImageView imageView) {
    // isDestroyed needs API 17, which the TargetApi annotation declares. Unlike the Context
    // overloads, a destroyed Activity is logged and there is no try/catch.
    if (!activity.isDestroyed()) {
      Glide.with(activity).load(imageUrl).into(imageView);
    } else {
      LogUtils.d((Object) "Picture loading failed,activity is Destroyed");
    }
  }

  /**
   * 加载Fragment的图片
   *
   * @param fragment support包Fragment
   * @param imageUrl 图片URL
   * @param imageView 需要设置图片的imageview
   */
  public static void displayImage(Fragment fragment, String imageUrl, ImageView imageView) {
    // Glide.with(fragment) needs an attached fragment, so a null fragment or one whose
    // getActivity() is null is logged and skipped.
    if (fragment != null && fragment.getActivity() != null) {
      Glide.with(fragment).load(imageUrl).into(imageView);
    } else {
      LogUtils.d((Object) "Picture loading failed,fragment is null");
    }
  }

  /**
   * 加载非Support包的Fragment
   *
   * @param fragment 非support包Fragment
   * @param imageUrl 图片URL
   * @param imageView 需要设置图片的imageview
   */
  public static void displayImage(
      android.app.Fragment fragment, String imageUrl, ImageView imageView) {
    // Same attachment check for the platform Fragment, and Glide ties the request to this
    // fragment's lifecycle.
    if (fragment != null && fragment.getActivity() != null) {
      Glide.with(fragment).load(imageUrl).into(imageView);
    } else {
      LogUtils.d((Object) "Picture loading failed,android.app.Fragment is null");
    }
  }

  /** 显示gif动图 */
  public static void displayGifDrawable(final Context context, ImageView imageView, int gifImag) {
    RequestOptions requestOptions =
        new RequestOptions()
            .centerCrop()
            .priority(Priority.HIGH)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    // Loads a drawable resource id rather than a URL, center-cropped at high priority.
    Glide.with(context)
        .load(gifImag)
        .listener(
            new RequestListener<Drawable>() {
              @Override
              public boolean onLoadFailed(
                  @Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                // Returning false from both callbacks leaves Glide's default handling in place, so
                // the target still receives the drawable or the failure.
                return false;
              }

              @Override
              public boolean onResourceReady(
                  Drawable resource,
                  Object model,
                  Target<Drawable> target,
                  DataSource dataSource,
                  boolean isFirstResource) {

                return false;
              }
            })
        .apply(requestOptions)
        .into(imageView);
  }

  /**
   * 猜你喜欢 加载类似圆
   */
  private static RequestOptions guessRequestOptions =
      RequestOptions.circleCropTransform()
          .error(com.evdevan.comm.R.drawable.default_user_head)
          .priority(Priority.HIGH)
          .dontAnimate()
          .placeholder(com.evdevan.comm.R.drawable.default_user_head)
          .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);

  /**
   * Applies the shared guessRequestOptions: a circle crop with default_user_head as placeholder
   * and error image, high priority and no animation. A null context or destroyed Activity is
   * skipped without logging.
   */
  public static void displayCircleCropImage(Context context, String imageUrl, ImageView imageView) {
    if (context != null) {
      if (context instanceof Activity) {
        if (!((Activity) context).isDestroyed()) {
          Glide.with(context).load(imageUrl).apply(guessRequestOptions).into(imageView);
        }
      } else {
        Glide.with(context).load(imageUrl).apply(guessRequestOptions).into(imageView);
      }
    }
  }

  /**
   * Same options and guard as the URL overload, but for an in-memory Bitmap.
   */
  public static void displayCircleCropImage(Context context, Bitmap bitmap, ImageView imageView) {
    if (context != null) {
      if (context instanceof Activity) {
        if (!((Activity) context).isDestroyed()) {
          Glide.with(context).load(bitmap).apply(guessRequestOptions).into(imageView);
        }
      } else {
        Glide.with(context).load(bitmap).apply(guessRequestOptions).into(imageView);
      }
    }
  }

  public static void displayConfirmGuessTopImage(
      Context context, Drawable drawable, ImageView imageView) {
    // Nothing happens unless context, drawable and imageView are all non-null, and no
    // destroyed-Activity check is made here.
    if (context != null && drawable != null && imageView != null) {
      // Rounds only the top corners, with a radius of 12 dp converted to pixels by
      // ScreenUtils.dip2px.
      RequestOptions requestOptions =
          new RequestOptions()
              .transform(
                  new RoundedCornersTransformation(
                      ScreenUtils.dip2px(12.0F), 0, RoundedCornersTransformation.CornerType.TOP));
      Glide.with(context).load(drawable).apply(requestOptions).into(imageView);
    }
  }
}
