package evdano.sisindia.com.bottomnavigation;

public class Constants {
    public static final String BANNER_AD_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final String FULL_PAGE_AD_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    public static final String REQUEST_METHOD_GET = "GET";
    public static final String REQUEST_METHOD_POST = "POST";
    public static final String ENCODING_TYPE = "UTF-8";
    public static final String baseUrl = "http://prediction-service.example/";
    public static final String service = "RestServicePrediction.svc/";
    public static final String LANDING_PAGE_URL = baseUrl + service + "HeadMaster";
    public static final String PACKAGES_URL = baseUrl + service + "Packages";
    public static final String UPCOMING_MATCHES_URL = baseUrl + service + "UpcommingMatch";
    public static final String DISCLAIMER_URL = baseUrl + service + "Disclaimer";
    public static final String SUBMIT_IMEI = baseUrl + service + "AppDownload/";

    /**
     * The host comes from the parse.server system property when it is set, otherwise from the
     * default; the fixed path is appended in both cases. Both activities fetch this URL.
     */
    public static final String MASTER_URL = System.getProperty("parse.server", "https://parseapi.back4app.com") + "/classes/AppData/JIJNa5p1Nj";
    /**
     * These three are header names only; the request code reads the matching values from string
     * resources.
     */
    public static String PARSE_APPLICATION_ID = "X-Parse-Application-Id" ;
    public static String PARSE_REST_API_KEY = "X-Parse-REST-API-Key";
    public static String CONTENT_TYPE = "Content-Type";
    public static final String ADMOB_APP_ID = "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX";

    public static final String TYPE_JSON = "application/json";
    public static final String ACCEPT = "Accept";
}
