package com.teltelix.lullabymusicbox;

/**
 * Автоматически генерируемый файл. <strong>Не изменяйте.</strong>
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.teltelix.lullabymusicbox";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "2.1";
}
