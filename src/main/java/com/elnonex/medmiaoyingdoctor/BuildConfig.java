package com.elnonex.medmiaoyingdoctor;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.elnonex.medmiaoyingdoctor";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "formal";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final String API_SERVER_URL = System.getProperty("api.server.url", "https://api.example/");
  public static final String PIC_BASE_URL = "https://pic.example/";
  public static final String WEB_BASE_URL = "https://web.example/h5/";
}
