/*
 * Holds the base URLs of the note, sync, account, message, file and data-import services for three
 * environments, and builds every endpoint URL as host plus API version plus interface name. The
 * mutable static fields start at test-environment values. changeEnv rewrites the hosts first, then
 * the prefixes, then each endpoint, so every derived string follows the current environment.
 * EnvOfPelteLio calls changeEnv whenever its environment is set, and the constructor reapplies the
 * environment stored there. Callers should read endpoint fields after the environment is chosen,
 * because a string copied earlier keeps the old host.
 */
package com.garsavia.lenoteandroidsdk;

public class Constant {
	
	// 服务地址常量，提供三套：开发、测试和生产环境的地址。
	// 服务接口统一采用 API HOST + VERSION + 接口名 的方式访问。
	public static final String FILE_CALLBACK_DOMAIN_TEST = "http://203.0.113.10:10002/supernotefile";
    public static final String ACCOUNT_DOMAIN_TEST = "http://192.168.1.102/test/account";
    public static final String DOMAIN_TEST = "http://192.168.1.102:8081";
    public static final String FILE_DOMAIN_TEST = "http://192.168.1.102:8081/supernotefile";
    public static final String MSG_DOMAIN_TEST = "http://192.168.1.102:8081";
    
    
    public static final String FILE_CALLBACK_DOMAIN_DEV = "http://203.0.113.10:10002/supernotefile";
    public static final String ACCOUNT_DOMAIN_DEV = "http://192.168.1.102:8080/supernotesns/v2";
    public static final String DOMAIN_DEV = "http://192.168.1.102:8080";
    public static final String FILE_DOMAIN_DEV = "http://192.168.1.102:8080/supernotefile";
    public static final String MSG_DOMAIN_DEV = "http://192.168.1.102:8080";
    
    
    public static final String FILE_CALLBACK_DOMAIN = "http://203.0.113.10:10002/supernotefile";
    public static final String ACCOUNT_DOMAIN = "http://account.app.example/supernotesns/v2";
    public static final String DOMAIN = "http://app.example";
    public static final String FILE_DOMAIN = "http://app.example/supernotefile";
    public static final String MSG_DOMAIN = "http://msg.app.example";
	
    
	/**
	 * Live hosts, initialised to the same values the test branch of changeEnv produces so
	 * endpoints resolve before any switch. At class load they are not passed through server(), so
	 * the peltelio.server override only applies once changeEnv has run.
	 */
	public static String HOST = "http://192.168.1.102:8081/peltelio";
	public static String BIZ_HOST =  "http://192.168.1.102:8081/reptile";
	public static String ACCOUNT_HOST="http://192.168.1.102/test/account";
	public static String MSG_HOST = "http://192.168.1.102:8081";
	public static String FILE_CALLBACK_HOST="http://203.0.113.10:10002/supernotefile";
	public static String FILE_HOST = "http://192.168.1.102:8081/supernotefile";

	/**
	 * Used only by the PRODUCTION branch of changeEnv.
	 */
	public static final String BIZ_DOMAIN = "http://biz.app.example";
	
	/**
	 * VERSION is spliced into each prefix at the moment the prefix is built, so assigning a new
	 * value changes nothing until changeEnv runs again.
	 */
	public static String VERSION = "v1";     // 服务API版本
	/**
	 * Each prefix ends in a slash so an interface name can be appended directly: with HOST ending
	 * in /peltelio and VERSION v1 this gives HOST/v1/note/, and GET_NOTE_LIST becomes
	 * HOST/v1/note/getNoteList.
	 */
	public static String PRIFIX_OF_API_INTERFACE = HOST + "/" + VERSION +"/note/"; // API接口前缀
	public static String PRIFIX_OF_SYN__INTERFACE = HOST + "/" + VERSION +"/syn/"; // 同步接口前缀
	public static String PRIFIX_OF_USER__INTERFACE = HOST + "/" + VERSION +"/auth/"; // 用户接口前缀
	public static String PRIFIX_OF_USER__COLLECT = HOST + "/" + VERSION +"/collect/"; // 用户信息收集接口前缀
	public static String PRIFIX_OF_DATA_IMPORT = BIZ_HOST + "/" + VERSION +"/"; // 数据导入接口前缀
	/**
	 * The account and message prefixes carry no VERSION segment, unlike the note, sync, resource,
	 * file and share prefixes.
	 */
	public static String PRIFIX_OF_ACCOUNT_AUTH = ACCOUNT_HOST+"/auth/";   // 账户验证
	public static String PRIFIX_OF_MSG = MSG_HOST + "/peltelio-msg/";
	public static String PRIFIX_OF_WEATHER = MSG_HOST + "/peltelio-bws/";
	public static String PRIFIX_OF_RESOURCE = HOST + "/" + VERSION +"/resource/"; // 资源接口前缀
	public static String PRIFIX_OF_FILE_CALLBACK = FILE_CALLBACK_HOST + "/" + VERSION +"/cloud/"; // 文件回调接口前缀
	public static String PRIFIX_OF_FILE = FILE_HOST + "/" + VERSION +"/extend/"; // 文件接口前缀
	public static String PRIFIX_OF_SHARE = HOST + "/" + VERSION +"/share/"; // 分享接口
	
	public static final String TEMPLATE_MALL_TEST = "http://test2.app.example/m/store";
	
	public static final String LOG_FILE_PREFIX = "lnc";
	
	public static final int NOTE_STATUS_NORMAL = 1;
	public static final int NOTE_STATUS_TRASH = 2;
	public static final int NOTE_STATUS_DELETE = 3;
	
	/**
	 * This group and the next share values: here 1 means a finished successful import, while in
	 * the next group 1 means an import in progress, so a number only has meaning within the group
	 * the caller is checking.
	 */
	public static final int DATA_IMPORT_STATUS_SUCCESS = 1;
	public static final int DATA_IMPORT_STATUS_FAILURE = -1;
	public static final int DATA_IMPORT_STATUS_NEED_NOT_IMPORT = 3;
	
	public static final int DATA_IMPORT_STATUS_IMPORTED = 2;
	public static final int DATA_IMPORT_STATUS_ON_IMPORT = 1;
	public static final int DATA_IMPORT_STATUS_UNIMPORTED = 0;
	
	public static final String DATA_IMPORT_SOURCE_EVERNOTE = "evernote";
	public static final String DATA_IMPORT_SOURCE_MAIKU = "mk";
	
	public static final int COLLECT_SOFTWARE_UNINSTALL = -1;
	public static final int COLLECT_SOFTWARE_INSTALL = 0;
	public static final int COLLECT_SOFTWARE_ACTIVE = 1;
	
	public static final int COLLECT_SOFTWARE_STATUS_OPEN = 0;
	public static final int COLLECT_SOFTWARE_STATUS_CLOSE = 1;
	
	
	/**
	 * Field initialisers run in source order, so these endpoint strings are built from the prefix
	 * values above when the class loads. Every endpoint must be listed again in changeEnv, or it
	 * keeps the test host after a switch.
	 */
	public static String LOGIN_ST = PRIFIX_OF_ACCOUNT_AUTH + "login";  // 获取ST
	
	//查询及分类接口
	public static String GET_NOTE_LIST = PRIFIX_OF_API_INTERFACE + "getNoteList";
	public static String GET_ALL_NOTE = PRIFIX_OF_API_INTERFACE + "getAllNote";
	public static String GET_MARKED_NOTE = PRIFIX_OF_API_INTERFACE + "getMarkedNote";
	public static String GET_CATEGORY_LIST = PRIFIX_OF_API_INTERFACE + "getCategoryList";
	public static String ADD_CATEGORY = PRIFIX_OF_API_INTERFACE + "addCategory";
	public static String DELETE_CATEGORY = PRIFIX_OF_API_INTERFACE + "delCategory";
	public static String EDIT_CATEGORY = PRIFIX_OF_API_INTERFACE + "editCategory";
	public static String GET_NOTE = PRIFIX_OF_API_INTERFACE + "getNote";
	
	//新建、删除、修改笔记相关的接口
	public static String ADD_NOTE = PRIFIX_OF_API_INTERFACE + "addNote";
	public static String DELETE_NOTE = PRIFIX_OF_API_INTERFACE + "delNote";
	public static String EDIT_NOTE = PRIFIX_OF_API_INTERFACE + "editNote";
	
	//标签类接口
	public static String ADD_TAG = PRIFIX_OF_API_INTERFACE + "addTag";
	public static String DELETE_TAG = PRIFIX_OF_API_INTERFACE + "delTag";
	public static String DELETE_TAG_FROM_NOTE = PRIFIX_OF_API_INTERFACE + "delTagFromNote";
	
	//收藏、加密、资源
	public static String MARK = PRIFIX_OF_API_INTERFACE + "mark";
	public static String LOCK_NOTE = PRIFIX_OF_API_INTERFACE + "lockNote";
	public static String UNLOCK_NOTE = PRIFIX_OF_API_INTERFACE + "unLockNote";
	public static String GET_NOTE_RESOURCE = PRIFIX_OF_API_INTERFACE + "getNoteResourceList";
	public static String DELETE_NOTE_RESOURCE = PRIFIX_OF_API_INTERFACE + "delNoteResource";
		
		
	//同步类接口
	public static String GET_TOP_SYN_VERSION = PRIFIX_OF_SYN__INTERFACE+ "getTopSynVersion";
	public static String GET_SYN_NODE_LIST = PRIFIX_OF_SYN__INTERFACE + "getSynNodeList";
	public static String COMMIT_LOCAL = PRIFIX_OF_SYN__INTERFACE + "commitLocal";
	public static String SYN_DATA = PRIFIX_OF_SYN__INTERFACE + "getSynchronizeDataByTimeStamp";
	public static String SYN_EXPIRED_TIMESTAMP_CONFLICT = PRIFIX_OF_SYN__INTERFACE + "getAllUserData";
	public static String COMMIT_LOCAL_NODE = PRIFIX_OF_SYN__INTERFACE + "commitLocalNode";
		
	// 信息收集接口
	public static String COLLECT_SOFTWARE = PRIFIX_OF_USER__COLLECT + "device";
	public static String COLLECT_SOFTWARE_STATUS = PRIFIX_OF_USER__COLLECT + "soft";
	public static String COLLECT_FEEDBACK = PRIFIX_OF_USER__COLLECT + "feedback";
	public static String COLLECT_SOFTWARE_STATISTICS = PRIFIX_OF_USER__COLLECT + "statistics";
	
	// 数据导入接口
	public static String DATA_IMPORT = PRIFIX_OF_DATA_IMPORT + "capture"; //导入
	public static String DATA_IMPORT_STATUS = PRIFIX_OF_DATA_IMPORT + "status"; //查询导入状态
	
	// 消息推送接口
	public static String MSG_PUSH_REGIST = PRIFIX_OF_MSG + "register";
	public static String MSG_PUSH_UNREGIST = PRIFIX_OF_MSG + "unregister";
	public static String MSG_PUSH_REACH_REPORT = PRIFIX_OF_MSG + "recieve";

	public static String MSG_PULL = PRIFIX_OF_MSG + "pollMsg";
	public static String WEATHER_REQUEST = PRIFIX_OF_WEATHER + "location";
	
	// 云端资源文件接口
	public static String GET_CLOUD_TOKEN = PRIFIX_OF_RESOURCE + "getCloudToken";
	public static String CALLBACK_URL = PRIFIX_OF_FILE_CALLBACK+"syncCloudFile"; //文件上传回调接口
	public static String GET_THUMBNAIL = PRIFIX_OF_FILE+"thumbnail"; //缩略图接口
	
	//分享
	public static String SHARE_NOTE = PRIFIX_OF_SHARE+"shareNote";
	
	
	/**
	 * Creating an instance reapplies the environment stored in EnvOfPelteLio; all fields are
	 * static, so this has the same effect as calling changeEnv directly.
	 */
	public Constant(){
		
		changeEnv(EnvOfPelteLio.getEnv());
		
	}
	
	/**
	 * Switches every host, prefix and endpoint to one environment. PRODUCTION and DEV pick their
	 * own roots, and any other value, including TEST or an unknown number, falls to the test
	 * roots. The steps must run in this order: hosts, then the server override, then prefixes
	 * built from the hosts, then endpoints built from the prefixes. Any other order leaves strings
	 * pointing at the previous environment.
	 */
	public static void changeEnv(int enviroment) {
		
		if (enviroment == EnvOfPelteLio.PRODUCTION) { 
			
			HOST = DOMAIN + "/peltelio";
			// Only production has a dedicated data-import root; the other branches put the reptile
			// path under their main domain.
			BIZ_HOST = BIZ_DOMAIN + "/reptile";
			ACCOUNT_HOST = ACCOUNT_DOMAIN;
			MSG_HOST = MSG_DOMAIN;
			FILE_CALLBACK_HOST = FILE_CALLBACK_DOMAIN;
			FILE_HOST = FILE_DOMAIN;

		} else if (enviroment == EnvOfPelteLio.DEV) {
			
			HOST = DOMAIN_DEV + "/peltelio";
			BIZ_HOST = DOMAIN_DEV + "/reptile";
			ACCOUNT_HOST = ACCOUNT_DOMAIN_DEV;
			MSG_HOST = MSG_DOMAIN_DEV;
			FILE_CALLBACK_HOST = FILE_CALLBACK_DOMAIN_DEV;
			FILE_HOST = FILE_DOMAIN_DEV;
			
			
		} else {
			
			HOST = DOMAIN_TEST + "/peltelio";
			BIZ_HOST = DOMAIN_TEST + "/reptile";
			ACCOUNT_HOST = ACCOUNT_DOMAIN_TEST;
			MSG_HOST = MSG_DOMAIN_TEST;
			FILE_CALLBACK_HOST = FILE_CALLBACK_DOMAIN_TEST;
			FILE_HOST = FILE_DOMAIN_TEST;
			
		}
		// The replacement servers (system property peltelio.server), when set, take the place of every host.
		HOST = server(HOST); BIZ_HOST = server(BIZ_HOST); ACCOUNT_HOST = server(ACCOUNT_HOST);
		MSG_HOST = server(MSG_HOST); FILE_CALLBACK_HOST = server(FILE_CALLBACK_HOST); FILE_HOST = server(FILE_HOST);
		
		// Rebuilt with the same expressions as the field initialisers; the two copies must stay in
		// step, or the URLs seen before and after the first switch will differ in shape.
		PRIFIX_OF_API_INTERFACE = HOST + "/" + VERSION +"/note/"; // API接口前缀
		PRIFIX_OF_SYN__INTERFACE = HOST + "/" + VERSION +"/syn/"; // 同步接口前缀
		PRIFIX_OF_USER__INTERFACE = HOST + "/" + VERSION +"/auth/"; // 用户接口前缀
		PRIFIX_OF_USER__COLLECT = HOST + "/" + VERSION +"/collect/"; // 用户信息收集接口前缀
		PRIFIX_OF_DATA_IMPORT = BIZ_HOST + "/" + VERSION +"/"; // 数据导入接口前缀
		PRIFIX_OF_ACCOUNT_AUTH = ACCOUNT_HOST+"/auth/";   // 账户验证
		PRIFIX_OF_MSG = MSG_HOST + "/peltelio-msg/";
		PRIFIX_OF_WEATHER = MSG_HOST + "/peltelio-bws/";
		PRIFIX_OF_RESOURCE = HOST + "/" + VERSION +"/resource/"; // 资源接口前缀
		PRIFIX_OF_FILE_CALLBACK = FILE_CALLBACK_HOST + "/" + VERSION +"/cloud/"; // 文件回调接口前缀
		PRIFIX_OF_FILE = FILE_HOST + "/" + VERSION +"/extend/"; // 文件接口前缀
		PRIFIX_OF_SHARE = HOST + "/" + VERSION +"/share/"; // 分享接口
		
		// LOGIN_ST depends on the account prefix, so it must come after the line that rebuilds
		// that prefix.
		LOGIN_ST = PRIFIX_OF_ACCOUNT_AUTH + "login";
		
		GET_NOTE_LIST = PRIFIX_OF_API_INTERFACE + "getNoteList";
		GET_ALL_NOTE = PRIFIX_OF_API_INTERFACE + "getAllNote";
		GET_MARKED_NOTE = PRIFIX_OF_API_INTERFACE + "getMarkedNote";
		GET_CATEGORY_LIST = PRIFIX_OF_API_INTERFACE + "getCategoryList";
		ADD_CATEGORY = PRIFIX_OF_API_INTERFACE + "addCategory";
		DELETE_CATEGORY = PRIFIX_OF_API_INTERFACE + "delCategory";
		EDIT_CATEGORY = PRIFIX_OF_API_INTERFACE + "editCategory";
		GET_NOTE = PRIFIX_OF_API_INTERFACE + "getNote";
		
		ADD_NOTE = PRIFIX_OF_API_INTERFACE + "addNote";
		DELETE_NOTE = PRIFIX_OF_API_INTERFACE + "delNote";
		EDIT_NOTE = PRIFIX_OF_API_INTERFACE + "editNote";
		
		ADD_TAG = PRIFIX_OF_API_INTERFACE + "addTag";
		DELETE_TAG = PRIFIX_OF_API_INTERFACE + "delTag";
		DELETE_TAG_FROM_NOTE = PRIFIX_OF_API_INTERFACE + "delTagFromNote";
		
		MARK = PRIFIX_OF_API_INTERFACE + "mark";
		LOCK_NOTE = PRIFIX_OF_API_INTERFACE + "lockNote";
		UNLOCK_NOTE = PRIFIX_OF_API_INTERFACE + "unLockNote";
		GET_NOTE_RESOURCE = PRIFIX_OF_API_INTERFACE + "getNoteResourceList";
		DELETE_NOTE_RESOURCE = PRIFIX_OF_API_INTERFACE + "delNoteResource";
			
		GET_TOP_SYN_VERSION = PRIFIX_OF_SYN__INTERFACE+ "getTopSynVersion";
		GET_SYN_NODE_LIST = PRIFIX_OF_SYN__INTERFACE + "getSynNodeList";
		COMMIT_LOCAL = PRIFIX_OF_SYN__INTERFACE + "commitLocal";
		SYN_DATA = PRIFIX_OF_SYN__INTERFACE + "getSynchronizeDataByTimeStamp";
		SYN_EXPIRED_TIMESTAMP_CONFLICT = PRIFIX_OF_SYN__INTERFACE + "getAllUserData";
		COMMIT_LOCAL_NODE = PRIFIX_OF_SYN__INTERFACE + "commitLocalNode";
			
		COLLECT_SOFTWARE = PRIFIX_OF_USER__COLLECT + "device";
		COLLECT_SOFTWARE_STATUS = PRIFIX_OF_USER__COLLECT + "soft";
		COLLECT_FEEDBACK = PRIFIX_OF_USER__COLLECT + "feedback";
		COLLECT_SOFTWARE_STATISTICS = PRIFIX_OF_USER__COLLECT + "statistics";
		
		DATA_IMPORT = PRIFIX_OF_DATA_IMPORT + "capture";
		DATA_IMPORT_STATUS = PRIFIX_OF_DATA_IMPORT + "status";
		
		MSG_PUSH_REGIST = PRIFIX_OF_MSG + "register";
		MSG_PUSH_UNREGIST = PRIFIX_OF_MSG + "unregister";
		MSG_PUSH_REACH_REPORT = PRIFIX_OF_MSG + "recieve";

		MSG_PULL = PRIFIX_OF_MSG + "pollMsg";
		WEATHER_REQUEST = PRIFIX_OF_WEATHER + "location";
		
		// CALLBACK_URL and GET_THUMBNAIL use the file-callback and file hosts rather than HOST, so
		// they follow FILE_CALLBACK_HOST and FILE_HOST.
		GET_CLOUD_TOKEN = PRIFIX_OF_RESOURCE + "getCloudToken";
		CALLBACK_URL = PRIFIX_OF_FILE_CALLBACK+"syncCloudFile";
		GET_THUMBNAIL = PRIFIX_OF_FILE+"thumbnail";
		
		SHARE_NOTE = PRIFIX_OF_SHARE+"shareNote";

	}

	public static final String LOG_TAG = "pelteLioAndroidSDK";

	/** The replacement servers (system property peltelio.server), when set, take the place of the url's host. */
	public static String server(String url) {
		// The property is read on every call, so setting or clearing it affects only URLs rebuilt
		// afterwards by changeEnv.
		String server = System.getProperty("peltelio.server");
		return server == null || url == null ? url : url.replaceFirst("^\\w+://[^/]*", server);
	}

}
