package com.obmevo.wallet;

/**
 * ApplicationId: com.obmevo.wallet
 * Build Type   : release
 * Version Name : 3.2.1
 * Version Code : 63
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.obmevo.wallet";
  public static final String BUILD_TYPE = "release";
  public static final String EXCHANGE_URL = "https://stats.wallet.example/";
  public static final String HOST_URL = "https://api.wallet.example/";
  public static final String EXCHANGE_LIST_URL = "https://exchange-list.example/";
  public static final String BUY_URL = "https://buy.wallet.example/#/";
  public static final String UPLOAD_URL = "https://exchange-list.example/api/convert/saveCurrencyTransactionInfo";
  public static final String BUGLY_ID = "";
  public static final boolean LOG_ENABLE = false;
  public static final String STORE_CODE_URL_LINK = "https://ops.wallet.example";
  public static final String AppH5VersionName = "1.0.0";
  public static final int VERSION_CODE = 63;
  public static final String VERSION_NAME = "3.2.1";
}
