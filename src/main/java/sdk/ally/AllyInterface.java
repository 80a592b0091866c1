/*
 * The platform backend that AllyPlatformEntry forwards every call to; AllyCsdkInterface is the
 * program's implementation.
 */
package sdk.ally;

import android.app.Activity;
import android.content.Intent;

/**
 * The contract that the platform entry forwards to; HarryTest swaps in a proxy that records each
 * call and its thread.
 */
public interface AllyInterface
{
    void initiaize(Activity activity);
    void login();
    void doSetSdkKey(String PAY_ID, String PAY_RSA_PRIVATE, String PAY_RSA_PUBLIC);
    /**
     * Money and role values arrive as ints and playerId as a long. The entry delivers this call on
     * the UI thread, even when it is called from another thread.
     */
    void pay(String szAcount, int iCNY, int iStone, int iGameID, int iRoleLv, int iProductID, int iRoleStone, long playerId);
    void collectRoleLoginInfo(int loginType, String iServerID, String iServerName, String roleID, String roleName, int roleLv);
    void onCreate();
    void onResume();
    void onPause();
    void onStart();
    void onRestart();
    void onStop();
    void onDestroy();
    void onNewIntent(Intent intent);
    void exit();
}
