/*
 * Implements AllyInterface with placeholder bodies, so apart from one log line every SDK call
 * returns without effect. Initialization logs and then shows the floating icon, and onPause hides
 * it again, but both the show and hide methods have empty bodies.
 */
package sdk.gameSdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import sdk.ally.AllyInterface;

public class AllyCsdkInterface implements AllyInterface 
{
    public static final String TAG = "AllyCsdkInterface";
    boolean floatIcon = false;
    public void initiaize(Activity activity) 
    {
        Log.i(TAG, "initialize sdk");
        
        
        // Showing the icon is the final step of initialization and comes after the log line.
        showFloatIcon();

    }
    public void login()
	{
	    
	}
    public void doSetSdkKey(String PAY_ID, String PAY_RSA_PRIVATE, String PAY_RSA_PUBLIC) {
		
    	
	}
    
      
    public void pay(String szAcount, int iCNY, int iStone, int iGameID, int iRoleLv, int iProductID, int iRoleStone ,long playerId) 
    {
       
        
        
    }

    
    public void collectRoleLoginInfo(int loginType, String iServerID, String iServerName, String roleID, String roleName, int roleLv){

        
       

    }
    
    
    public void showFloatIcon() 
    {
        
        
    }
    
    public void hideFloatIcon() 
    {
       
        
    }

	public void userCenter(){
	    
	    
	}

	public void switchAccount() 
			
	{
	    
	}
    
	public void logout(){
	    
	
	}
	
    public void onCreate() 
    {
    }

    public void onResume() 
    {

    }
    
    public void onPause() 
    {
        // Pausing hides the icon, and onResume does not call showFloatIcon, so initiaize is the
        // only place that shows it.
        hideFloatIcon();

    }

	@Override
	public void onStart() {

	}

	@Override
	public void onRestart() {

	}

	public void onStop() 
    {

    }
    
    public void onDestroy() 
    {

    }
    
    public void onNewIntent(Intent intent) 
    {
        
    }
    public void exit(){
 

    }

}
