package com.brideza.xiangkang.gas;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.brideza.xiangkang.gas";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "PADJ_NJ";
  public static final int VERSION_CODE = 366;
  public static final String VERSION_NAME = "5.41.54";
}
