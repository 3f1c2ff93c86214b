package com.zaltavel.swordius.gp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.zaltavel.swordius.gp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "englandEngland_google_obb";
  public static final String FLAVOR_channel = "england_google_obb";
  public static final String FLAVOR_region = "england";
  public static final int VERSION_CODE = 1019;
  public static final String VERSION_NAME = "1.0.19";
  public static final boolean IsLebian = true;
  public static final boolean IsOBB = false;
  public static final String PF = "onegb";
  public static final String PL = "gp";
  public static final boolean isShowLog = true;
  public static final boolean isWebApp = false;
}
