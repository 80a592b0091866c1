/*
 * Holds the integer codes shared by the SDK layer: platform ids, initialization status flags, and
 * the result codes for login and account switching. The init status fields are mutable statics, so
 * any class can read or update them as shared state.
 */
package sdk.ally;

public class AllyPlatformInfo 
{
	public static final String TAG = "AllyPlatformInfo";
	//--------------------------------------------------------------------------------------------------------------------------------------------
	public static final int Platfrom_INNER = 0;
	public static final int Platfrom_IREADER = 1;
	// 360
	public static final int Platfrom_360 = 2;
	public static final int Platfrom_HUAWEI = 3;
	public static final int Platfrom_UC = 4;
	public static final int Platfrom_VIVO = 5;
	public static final int Platfrom_OPPO = 6;
	public static final int Platfrom_MI = 7;

	/**
	 * Platform ids run from 0 to 8; AllyPlatformEntry.Platfrom_Now starts at this value.
	 */
	public static final int Platfrom_QUICK = 8;
	//--------------------------------------------------------------------------------------------------------------------------------------------
	// 初始化相关
    public static final int INIT_ALLY_SDK_SUCCESS		= 0;
    /**
     * Failure is derived as success plus one, which gives 0 for success and 1 for failure.
     */
    public static final int INIT_ALLY_SDK_FILED			= INIT_ALLY_SDK_SUCCESS + 1;
    public static final int INIT_ALLY_USER_SUCCESS		= 0;
    public static final int INIT_ALLY_USER_FILED		= INIT_ALLY_USER_SUCCESS + 1;
    /**
     * Both status flags start at the failure value, so they read as failed until something sets
     * them to success, while the two code fields start at 0.
     */
    public static int initAllySdk = INIT_ALLY_SDK_FILED;
    public static int initAllyUser = INIT_ALLY_USER_FILED;
    public static int initAllySdkCode = INIT_ALLY_SDK_SUCCESS;
    public static int initAllyUserCode = INIT_ALLY_USER_SUCCESS;
	//--------------------------------------------------------------------------------------------------------------------------------------------
	// 登录相关
	// 登陆操作
	public static final int	LOGIN_OP_SUCCESS			= 1;
	/**
	 * Login results count up from 1: success is 1, error 2, cancel 3. Unlike the init codes, 0
	 * does not mean success here, so values from the two groups must not be compared with each
	 * other.
	 */
	public static final int	LOGIN_OP_ERROR				= LOGIN_OP_SUCCESS + 1;
	public static final int	LOGIN_OP_CANCEL				= LOGIN_OP_ERROR + 1;
	//--------------------------------------------------------------------------------------------------------------------------------------------
	// 切换账号
	public static final int SWITCH_ACCOUNT_START		= 1;
	public static final int SWITCH_ACCOUNT_SUCCESS		= 2;
	public static final int SWITCH_ACCOUNT_FAILED		= 3;
	//--------------------------------------------------------------------------------------------------------------------------------------------
}
