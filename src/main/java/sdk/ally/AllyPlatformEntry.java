/*
 * Acts as a static facade between the game activity and a platform SDK backend held in
 * mAllyInterface. Lifecycle callbacks, login, key setup, payment and role reporting are each
 * forwarded to that backend behind a null guard, so every call silently does nothing while no
 * backend is set. The activity passed to initiaize is kept in shared static state and later used
 * to move payment calls onto the UI thread. The native methods declare the entry points for
 * reporting relogin messages, login results and SDK init failure to native code.
 */
package sdk.ally;

import android.content.Intent;

import com.norlevo.tap.harry;

public class AllyPlatformEntry 
{
	public static final String TAG = AllyPlatformEntry.class.getSimpleName();
    //--------------------------------------------------------------------------------------------------------------------------------------------
    public static final String ActiontKEY = "ActionType";
	//--------------------------------------------------------------------------------------------------------------------------------------------
    public static harry mAppActivity = null;
	/**
	 * Backend that receives every forwarded call. Because it is static, one backend serves the
	 * whole process, and while it is null every forwarder below is a no-op.
	 */
	public static AllyInterface mAllyInterface = null;
    /**
     * Starts at the platform that AllyPlatformInfo names Platfrom_QUICK.
     */
    public static int Platfrom_Now = AllyPlatformInfo.Platfrom_QUICK;
	private static final int mMerchandiseNone = 0;
	private static final int mMerchandiseMaxType = 100;
    //--------------------------------------------------------------------------------------------------------------------------------------------
    // sdk接口
    public static void initiaize(harry activity)
    {
        // The activity is stored before the null check, so it is kept even when no backend is
        // present yet; pay relies on it being set.
        mAppActivity = activity;
        if(mAllyInterface != null)
        {
            mAllyInterface.initiaize(activity);
        }
    }
    // 登录
    private static void login()
    {
        if(mAllyInterface != null)
        {
            mAllyInterface.login();
        }
    }

    private static void doSetSdkKey(String PAY_ID, String PAY_RSA_PRIVATE, String PAY_RSA_PUBLIC) 
    {
    	if(mAllyInterface != null)
        {
            mAllyInterface.doSetSdkKey(PAY_ID, PAY_RSA_PRIVATE, PAY_RSA_PUBLIC);
        }
	}
    // 充值
    public static void doPurchase(int InType, int InStone) 
    {
    }

	/**
	 * Marshals the purchase onto the UI thread before handing it to the backend. Only
	 * mAllyInterface is checked here, so initiaize must have run first, otherwise mAppActivity is
	 * still null when runOnUiThread is called.
	 */
	private static void pay(final String szAcount,final int iCNY,final int iStone,final int iGameID,final int iRoleLv,final int iProductID,final int iRoleStone,final long playerId)
	{
		if(mAllyInterface != null)
		{
			// The parameters are final so the anonymous Runnable can capture them; the backend
			// receives them later, after pay has already returned.
			mAppActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mAllyInterface.pay(szAcount, iCNY, iStone, iGameID, iRoleLv, iProductID, iRoleStone, playerId);
				}
			});

		}
	}
    // 角色信息
	private static void collectRoleLoginInfo(int loginType, String iServerID, String iServerName, String roleID, String roleName, int roleLv) 
	{
		if(mAllyInterface != null)
        {
            mAllyInterface.collectRoleLoginInfo(loginType, iServerID, iServerName, roleID, roleName, roleLv);
        }
	}
	
    //--------------------------------------------------------------------------------------------------------------------------------------------
    // sdk接口
	public static void onCreate()
	{
		// Each lifecycle forwarder passes the callback straight to the backend without keeping any
		// state of its own, so the backend sees the callbacks in exactly the order the host calls
		// them.
		if(mAllyInterface != null)
    	{
    		mAllyInterface.onCreate();
    	}
	}
	
	public static void onResume() 
	{
		if(mAllyInterface != null)
    	{
    		mAllyInterface.onResume();
    	}
	}
	
	public static void onPause() 
	{
		if(mAllyInterface != null)
    	{
    		mAllyInterface.onPause();
    	}
	}

    public static void onStart()
    {
        if(mAllyInterface != null)
        {
            mAllyInterface.onStart();
        }
    }

    public static void onRestart()
    {
        if(mAllyInterface != null)
        {
            mAllyInterface.onRestart();
        }
    }

	public static void onStop() 
	{
		if(mAllyInterface != null)
    	{
    		mAllyInterface.onStop();
    	}
	}
	
	public static void onDestroy() 
	{
		if(mAllyInterface != null)
    	{
    		mAllyInterface.onDestroy();
    	}
	}

	public static void onNewIntent(Intent intent) 
	{
		if(mAllyInterface != null)
    	{
    		mAllyInterface.onNewIntent(intent);
    	}
	}

    public static void exit()
    {
        if(mAllyInterface != null)
        {
            mAllyInterface.exit();
        }
    }
    //--------------------------------------------------------------------------------------------------------------------------------------------
    // 接口调用
    public static native void nativeReloginMsg(final int params);
    /**
     * These are declared native, so the library that implements them must be loaded before any of
     * them is called, or the JVM throws UnsatisfiedLinkError.
     */
    public static native void nativeLoginCallback(final int param, String param1);
    public static native void nativeInitSdkFail();

    //--------------------------------------------------------------------------------------------------------------------------------------------
    public static void initLoginAccount(String szAcount,String szPassword,String szWechatNum,int iRecommendID,int iGender){}
    public static void setActorLevel(int level){}
    public static void onChargeRequest(String orderId, String iapId, double currencyAmount, String currencyType, double virtualCurrencyAmount, String paymentType){}
    public static void onChargeSuccess(String orderId){}
    //--------------------------------------------------------------------------------------------------------------------------------------------
}
