/*
 * Adapts Glide's Target contract to loads whose result is a File, leaving onResourceReady for
 * subclasses to give meaning. Every lifecycle and placeholder callback is a no-op. The size is
 * reported at once from fields fixed at construction, and the Request that Glide attaches is held
 * so Glide can read it back.
 */
package unnamed;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.util.Util;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

/**
 * 文件类型的 Target 实现。
 */
public abstract class FileTarget implements Target<File> {
  private final int width;
  private final int height;
  private Request request;

  /**
   * 默认构造器，适用于尺寸未知的情况。
   */
  public FileTarget() {
    // Integer.MIN_VALUE equals Glide's Target.SIZE_ORIGINAL, so a target built this way asks for
    // the file at its original size rather than a scaled one.
    this(Integer.MIN_VALUE, Integer.MIN_VALUE);
  }

  /**
   * 构造方法，允许指定宽度和高度。
   *
   * @param width  目标宽度，若未知则传入 Integer.MIN_VALUE。
   * @param height 目标高度，若未知则传入 Integer.MIN_VALUE。
   */
  private FileTarget(int width, int height) {
    this.width = width;
    this.height = height;
  }

  @Override
  public void onStart() {
    // 文件类型的 Target 启动时不需要特殊处理。
  }

  @Override
  public void onStop() {
    // 文件类型的 Target 停止时不需要特殊处理。
  }

  @Override
  public void onDestroy() {
    // 文件类型的 Target 销毁时不需要特殊处理。
  }

  @Override
  public void onLoadCleared(Drawable placeholder) {
    // 文件加载被清除时无需额外操作。
  }

  @Override
  public void onLoadStarted(Drawable placeholder) {
    // 文件加载开始时无需额外操作。
  }

  @Override
  public void onLoadFailed(Drawable errorDrawable) {
    // 文件加载失败时无需额外操作。
  }

  @Override
  public void onResourceReady(@NonNull File resource, Transition<? super File> transition) {
    // 默认不处理，由子类决定。
  }

  @Override
  public void getSize(@NonNull SizeReadyCallback cb) {
    // Util.isValidDimensions accepts a dimension that is positive or equal to SIZE_ORIGINAL. With
    // the public constructor both fields are MIN_VALUE, so this check passes.
    if (!Util.isValidDimensions(width, height)) {
      // 如果宽度或高度无效，抛出异常。
      throw new IllegalArgumentException(StringDecoder.decodeString("") + width + StringDecoder.decodeString("") + height + StringDecoder.decodeString(""));
    }
    // 回调尺寸信息，立即通知加载器目标的尺寸。
    cb.onSizeReady(width, height);
  }

  /**
   * 尺寸立即回调，无需移除回调。
   */
  @Override
  public void removeCallback(@NonNull SizeReadyCallback cb) {
    // 没有保存尺寸回调，因此无需清理。
  }

  @Override
  public void setRequest(@Nullable Request request) {
    // Glide sets and clears this. It may be null, and getRequest passes that straight back.
    this.request = request;
  }

  @Nullable
  @Override
  public Request getRequest() {
    return request;
  }
}
