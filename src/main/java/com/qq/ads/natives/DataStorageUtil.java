/*
 * Keeps one process-wide native ad ratio, defaulting to 1.0, in a singleton that instance()
 * creates lazily on first call.
 */
package com.qq.ads.natives;

public class DataStorageUtil {
  private static DataStorageUtil instance;
  public static DataStorageUtil instance(){
    if (instance == null){
      instance = new DataStorageUtil();
    }
    return instance;
  }

  private float mNativeRatio = 1.0f;

  public float getNativeRatio() {
    return mNativeRatio;
  }

  public void setNativeRatio(float nativeRatio) {
    this.mNativeRatio = nativeRatio;
  }
}
