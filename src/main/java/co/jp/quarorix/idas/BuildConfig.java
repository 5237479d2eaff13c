package co.jp.quarorix.idas;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "co.jp.quarorix.itohen.idas";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 33;
  public static final String VERSION_NAME = "0.0.31";
  public static final String API_V1 = "api/v1/";
  public static final String BASE_URL = "https://api-app.example/";
}
