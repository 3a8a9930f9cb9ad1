/*
 * Holds constant values shared across the program: string keys for storing and reading user
 * settings, storage paths under external storage, message and request codes, and limits for
 * paging, timeouts and image size. A static final String or int set from a literal is a
 * compile-time constant that Java copies into each class that reads it, so callers must be rebuilt
 * after a change to one of these values.
 */
package Static;

import android.os.Environment;

public class Constants {

	/**
	 * Each SP_ constant is the key for one stored value, so the code that writes a value and the
	 * code that reads it must use the same constant.
	 */
	public static final String SP_USER = "userInfo";
	public static final String SP_GET_UNAME = "username";
	public static final String SP_GET_IMAGE = "userImage";
	public static final String SP_GET_CITY = "city";
	public static final String SP_GET_MOBLIE = "mobile";
	public static final String SP_GET_ISTIP = "isTip";
	public static final String SP_GET_TIPTIME = "tipTime";
	public static final String SP_GET_ISLOGIN = "isLogin";
	
	public static final String SP_GET_UUID = "userId";
	public static final String SP_GET_SEX = "userSex";
	public static final String SP_GET_TYPE = "UserSupplierType";
		
	public static final String SP_GET_ISBINDHAND = "isBindHand";
	
	public static final String SP_GET_USER_CITY = "user_city";
	public static final String SP_GET_USER_CITY_TEXT = "user_city_text";
	
	public static final String SP_GET_BIND_HAND_TIME = "bind_hand_time";
	public static final String SP_GET_BIND_HAND_PHONE = "bind_hand_phone";
	public static final String SP_GET_BIND_HAND_NUM = "bind_hand_num";
	
	public static final String SP_GET_SHOW_HAND = "show_hand";
	
	public static final String SP_GET_LAT = "lat";
	
	public static final String SP_GET_LNG = "lng";
	
	public static final String SP_GET_IS_SHOW_CITY = "is_show_city";
	public static final String SP_GET_IS_CACHE = "is_cache";
	
	public static final String SP_GET_SURPRISE_TIME = "surpriseTime";
	public static final String SP_GET_SURPRISE = "surprise";
	
	public static final String LOADMORE_TIP = "(*^__^*) 亲,已经到底拉~";
	
	/**
	 * Read once when the class loads, so every path derived from it keeps the external storage
	 * root found at that moment.
	 */
	public final static String SD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
	
	public final static String APP_DIR = "demoapp";
	
	/**
	 * Ends with a separator so a file name can be appended directly, giving SD_PATH + "/demoapp/"
	 * + name.
	 */
	public final static String APP_DIR_PATH = SD_PATH+"/"+APP_DIR+"/";
	
	public final static String APP_DOWLOAD_URL = "http://m.demoapp.example/w";
	
	public final static String DB_NAME = "demoapp.db";
	
	public final static int DB_MAX_SIZE = 1000000;
	
	/**
	 * Unlike APP_DIR_PATH it has no trailing separator and is not final, so it can be reassigned
	 * while the app runs.
	 */
	public static String UPLOAD_DIR = SD_PATH+"/"+APP_DIR+"/upload";
	
	public static final int WHAT_HANDLER_SIGN = 111;
	
	public static final String INTENT_BUNDLE = "bundle";
	public static final String INTENT_PIC = "pic";
	public static final String INTENT_URL = "url";
	
	public static final String WX_APPID = "YOUR_WX_APPID";
	
	public final static int GRID_NUMCOLUMNS = 2;
	public final static int UPLOAD_COUNT = 3;
	/**
	 * The product is computed in int arithmetic, 1000*60*60*24*3 = 259,200,000, which stays below
	 * the int limit before it is widened to long.
	 */
	public final static long THREE_DAY_MILLISEC = 1000 * 60 * 60 * 24 * 3;
	
	/**
	 * The two codes must stay distinct so that a receiver can tell the two kinds of message apart.
	 */
	public final static int WHAT_GETJSON = 0X000001;
	public final static int WHAT_FAVORITE_GETJSON = 0X000002;
	
	public final static int PAGE_SIZE = 10;
	
	public static final int NETWORK_TIMEOUT = 60 * 1000;
	
	public static final int CROP_HEIGHT = 640;
	public static final int CROP_WIDTH = 640;
	
}
