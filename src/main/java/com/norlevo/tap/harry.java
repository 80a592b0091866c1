/*
 * Hosts a Cocos2d-x game as an Android activity: a static block loads the native library, onCreate
 * holds a bright-screen wake lock, and every lifecycle event is passed on to the Sdk singleton.
 * Native code opens dialogs through static entry points that post a String array to mHandler,
 * which fills and shows one of three AlertDialogs built once in onCreate. The text dialog's
 * buttons report back through the native GetInput, and native code then reads the typed text with
 * GetInputString. The dialogs, the edit field and the activity reference are all static, so
 * onCreate must have run before any dialog message is handled. exitGame ends everything by
 * notifying the platform entry, sending the restart broadcast and calling the native exitApp, then
 * killing the process.
 */
package com.norlevo.tap;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.qk.game.cocos2dx.QKCocos2dxActivity;
import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Sdk;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.Common.EmojiUtil;
import sdk.Common.Log;
import sdk.ally.AllyPlatformEntry;
import sdk.appNative;
import sdk.gameSdk.AllyCsdkInterface;

public class harry extends QKCocos2dxActivity {
    /**
     * Message what codes for mHandler; openMixedDialog passes them through unchanged, and any
     * other value falls into the handler's final logging branch.
     */
    private static final int dialog_Alert = 1;
    private static final int dialog_EditText = 2;
    private static final int dialog_loadlib = 3;
    private static final int Join_QQ_Group = 4;

    /**
     * Created and acquired in onCreate with the screen-bright level, so the display stays lit
     * while the activity is in the foreground; onPause releases it and onResume acquires it again.
     */
    PowerManager.WakeLock mWakeLock;

    boolean isLandscape = false;

    private static final String productCode = "YOUR_PRODUCT_CODE";
    private static final String productKey = "YOUR_PRODUCT_KEY";

    /**
     * Assigned once when the class is initialised, from getContext(), before any harry exists, so
     * it stays null; queryRealName reaches verifyRealName through context instead.
     */
    private static harry ctx = (harry) harry.getContext();
    
    /**
     * Acts only on what == 1, which exit() sends, and shows the exit confirmation; any other code
     * is ignored.
     */
    public static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {// handle message
            if (msg.what == 1) {
                showExitDialog();
            }

        }
    };

    /**
     * Set to the running activity in onCreate; the dialog handler, the edit field's toast and
     * joinQQGroup all use it, so they depend on onCreate having run.
     */
    static harry context = null;

    private static final String TAG = "harry";

    /**
     * Each dialog is created once in onCreate and reused; mHandler only replaces its title,
     * message and text before calling show().
     */
    static AlertDialog mDialog = null;
    static AlertDialog mEditDialog = null;
    static AlertDialog mLoadlibDialog = null;
    /**
     * Built on the first edit-dialog message and kept afterwards, so its emoji filter and its
     * place as the dialog's view are set up only once.
     */
    static EditText mEditText = null;

    /**
     * Every request arrives as msg.obj = String[]: index 0 is the title and index 1 the message,
     * and for the edit dialog index 2 is the preset text; a shorter array throws
     * ArrayIndexOutOfBoundsException. Returning true marks each message as handled.
     */
    private static Handler mHandler = new Handler(new Handler.Callback() {
        public boolean handleMessage(Message msg) {
            if (msg.what == dialog_Alert) {

                String[] str = (String[]) msg.obj;
                mDialog.setTitle(str[0]);
                mDialog.setMessage(str[1]);
                mDialog.show();
                Log.d(TAG, "[HARRY]: AlertDialog.show!");

            } else if (msg.what == dialog_EditText) {

                if (mEditText == null) {
                    // Any text that contains emoji is replaced with EmojiUtil's filtered version
                    // and the cursor is moved to the end; setText calls this method again, and it
                    // does nothing more once containsEmoji is false for the new text.
                    mEditText = new EditText(context){
                        @Override
                            protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
                                if(EmojiUtil.containsEmoji( getText().toString())){
                                    Toast.makeText(
                                            context.getApplicationContext(),
                                            "内容中含有表情被过滤", Toast.LENGTH_SHORT)
                                        .show();
                                    setText(EmojiUtil.filterEmoji( getText().toString()));
                                    setSelection(getText().toString().length());
                                }
                            }

                    };

                    mEditText.setSingleLine(true);
                    mEditText.setFocusable(true);

                    // The field becomes the dialog's content view only on this first pass; later
                    // messages reuse the same view.
                    mEditDialog.setView(mEditText);
                }
                // Selecting all the preset text means the first keystroke replaces it instead of
                // appending to it.
                mEditText.setSelectAllOnFocus(true);
                mEditText.selectAll();

                String[] str = (String[]) msg.obj;
                mEditDialog.setTitle(str[0]);
                mEditDialog.setMessage(str[1]);
                mEditText.setHint(appConfig.mInPutMsg);
                // An empty third element clears the field, so text from an earlier input is not
                // carried into this one.
                if (str[2].length() > 0) {
                    mEditText.setText(str[2]);
                    Log.d(TAG, "old: " + str[2]);
                } else {
                    mEditText.setText("");
                }
                mEditDialog.show();
                Log.d(TAG, "[HARRY]: mEditDialog.show!");

            } else if (msg.what == dialog_loadlib) {

                String[] str = (String[]) msg.obj;
                mLoadlibDialog.setTitle(str[0]);
                mLoadlibDialog.setMessage(str[1]);
                mLoadlibDialog.show();
                Log.d(TAG, "[HARRY]: loadlobDialog.show!");
            }
            else if(msg.what == Join_QQ_Group)
            {
                // Shows a short toast saying the required app is missing or its version is
                // unsupported.
                Toast.makeText(context, "未安装手机QQ或安装的版本不支持", Toast.LENGTH_SHORT).show();
            }
            else {
                Log.e(TAG, "ERROR: 没用处理的对话框消息");
            }
            return true;
        }

    });

    /**
     * Implemented in the native library loaded by the static block. GetInput gets 1 from the edit
     * dialog's OK button and 0 from cancel; notifyRealName gets 1 or 0 from verifyRealName.
     */
    public static native void GetInput(int state);

    public static native void exitApp();

    public static native void notifyRealName(int verify);

    public static native void loadlibOverRestartGame();

    public static native void setFailTag(int flag);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //防止屏幕变暗
        PowerManager pm = (PowerManager)this.getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "XYTEST");
        mWakeLock.setReferenceCounted(false);
        mWakeLock.acquire();

        // Published before the dialogs are built, because the handler and the edit field read
        // context.
        context = this;


    context.setVisible(false);


        Log.d(TAG, "[HARRY]:Android App start to run!");
         appNative.initiaize(this);

        // The config must load before the dialogs are built, because their button labels come from
        // appConfig.mOkBtn and mCancelBtn.
        appConfig.loadConfig();
        initAlertdialog();
        initloadlibdialog();
        initEditTextdialog();


        PhoneInfo.InitPhoneInfo(this);


        AllyPlatformEntry.mAllyInterface = new AllyCsdkInterface();
        AllyPlatformEntry.initiaize(this);
    }
    @Override
    public void initSdk(Activity ctx) {
        Sdk.getInstance().init(ctx, productCode, productKey);
        Log.d(TAG, "[HARRY]:initSdk!");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always reported as consumed; the activity's own exit dialog appears only
        // when the SDK does not show its own. Every other key goes to the superclass.
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!Sdk.getInstance().isSDKShowExitDialog()) {
                showExitDialog();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    public static void exit() {
        // Routed through handler, so callers only queue the request and the dialog is built when
        // the handler processes it.
        Message meg = new Message();
        meg.what = 1;
        handler.sendMessage(meg);
    }

    private static void showExitDialog() {

        // A new dialog is built on each call; neither button's listener does anything, so both
        // only dismiss it.
        new AlertDialog.Builder(getContext())
            .setTitle("Tips")
            .setMessage("Are You Sure Exit?")
            .setNegativeButton("cancel",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog,
                                int which) {

                        }

                    })
            .setPositiveButton("sure",
                    new DialogInterface.OnClickListener() {

                        @Override
                            public void onClick(DialogInterface dialog,
                                    int whichButton) {

                            }
                    }).show();

    }

    /**
     * Runs on the UI thread and does nothing unless Extend supports function 105. On success the
     * first parameter is read as a JSONObject, and uid, age, realName, resumeGame and other must
     * all be present: if any is missing, getString, getInt or getBoolean throws JSONException,
     * which is logged, and notifyRealName is not called. onFailed only logs.
     */
    private void verifyRealName() {
        this.runOnUiThread(new Runnable() {

            @Override
                public void run() {
                    if (Extend.getInstance().isFunctionSupported(105)) {
                        Extend.getInstance()
                            .callFunctionWithParamsCallBack(
                                    harry.this,
                                    105,
                                    new BaseCallBack() {
                                    @Override
                                        public void onSuccess(Object... params) {
                                            if (params != null) {
                                                if (params.length > 0) {
                                                    JSONObject jsonObject = (JSONObject) params[0];
                                                    Log.d("json",
                                                            "=========="
                                                            + jsonObject.toString());
                                                    try {
                                                        String uid = jsonObject
                                                            .getString("uid");
                                                        int age = jsonObject
                                                            .getInt("age");
                                                        boolean realName = jsonObject
                                                            .getBoolean("realName");
                                                        boolean resumeGame = jsonObject
                                                            .getBoolean("resumeGame");
                                                        String other = jsonObject
                                                            .getString("other");
                                                        if (realName) {
                                                            notifyRealName(1);

                                                        } else {
                                                            notifyRealName(0);
                                                        }
                                                    } catch (JSONException e) {
                                                        Log.d(TAG,
                                                                "exception:"
                                                                + jsonObject
                                                                .toString());
                                                    }
                                                }
                                            }
                                        }

                                    @Override
                                        public void onFailed(Object... params) {
                                            Log.d(TAG, "failed to query real name");
                                        }

                                    });

                    }
                }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle callback calls super first and then forwards the same event to the Sdk
        // singleton.
        Sdk.getInstance().onStart(this);
        Log.d(TAG, "[HARRY]:onStart!");

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Sdk.getInstance().onRestart(this);
        Log.d(TAG, "[HARRY]:onRestart!");

    }

    @Override
    protected void onPause() {
        super.onPause();
        Sdk.getInstance().onPause(this);
        mWakeLock.release();
        Log.d(TAG, "[HARRY]:onPause!");

    }

    @Override
    protected void onResume() {
        super.onResume();
        Sdk.getInstance().onResume(this);
        mWakeLock.acquire();
        Log.d(TAG, "[HARRY]:onResume!");

    }

    @Override
    protected void onStop() {
        super.onStop();
        Sdk.getInstance().onStop(this);
        Log.d(TAG, "[HARRY]:onStop!");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Sdk.getInstance().onDestroy(this);
        Log.d(TAG, "[HARRY]:onDestroy!");

        Log.d(TAG, "[HARRY]:Android App start to destroy!");

        // exitGame kills the process, so this is the final step of shutdown.
        exitGame();

        mWakeLock.release();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Sdk.getInstance().onNewIntent(intent);
        Log.d(TAG, "[HARRY]:onNewIntent!");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "[HARRY]:onActivityResult -1!");
        // Only logs around the superclass call; no result is forwarded to the SDK.
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "[HARRY]:onActivityResult -2!");
        Log.d(TAG, "[HARRY]:onActivityResult - 3!");
    }

    static public void queryRealName(String[] params)
    {
        // params must hold at least two elements; both are used only in the log line.
        String user_content = params[0];
        String platform_content = params[1];
        Log.d(TAG, "query real name:" + user_content +"_"+ platform_content);

        // The same function-105 check is repeated inside verifyRealName, which also moves the
        // query onto the UI thread.
        if(Extend.getInstance().isFunctionSupported(105)){
            context.verifyRealName();
        }
    }
    static public void exitGame() {

        Log.d(TAG, "[HARRY]: exitGame!");

        // The order is platform exit, then restart broadcast, then native exitApp; killProcess
        // comes last because nothing after it runs.
        AllyPlatformEntry.exit();

        appNative.sendRestartBroadcast();


        exitApp();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    static public boolean joinQQGroup(String key){
        Intent intent = new Intent();
        // key is appended to the URI exactly as given. The method returns true once startActivity
        // accepts the intent; any exception, such as no app handling the scheme, makes it return
        // false.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private void initAlertdialog() {

        mDialog = new AlertDialog.Builder(this).create();

        mDialog.setButton(appConfig.mOkBtn,
                new DialogInterface.OnClickListener() {

                    // OK sets the restart tag through appNative and then exits the game; the
                    // cancel button only dismisses the dialog.
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d(TAG, "game prepares to exit!");
                        appNative.initRestartGameTag();

                        exitGame();
                    }

                });

        mDialog.setButton2(appConfig.mCancelBtn,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                    }

                });
    }

    private void initloadlibdialog() {

        // Both buttons call exitGame, so once this dialog is shown, either choice ends the
        // process.
        mLoadlibDialog = new AlertDialog.Builder(this).create();

        mLoadlibDialog.setButton(appConfig.mOkBtn,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        exitGame();
                    }

                });

        mLoadlibDialog.setButton2(appConfig.mCancelBtn,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        exitGame();
                    }

                });
    }

    private void ForceHideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the edit field's window token, so mEditText must already exist, which holds once
        // the edit dialog has been opened.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0); // 强制隐藏键盘
    }

    private void initEditTextdialog() {

        mEditDialog = new AlertDialog.Builder(this).create();

        mEditDialog.setButton(appConfig.mOkBtn,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        Log.d(TAG, "Game read the Input");
                        // GetInput is called before the keyboard is hidden; native code is
                        // expected to fetch the text through GetInputString.
                        GetInput(1);
                        ForceHideKeyboard();
                    }

                });

        mEditDialog.setButton2(appConfig.mCancelBtn,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        GetInput(0);
                        ForceHideKeyboard();
                    }

                });
    }

    /**
     * Each opener only tags the array with its dialog code; mHandler defines the layout the array
     * must have.
     */
    public static void sayHello(String[] str) {
        openMixedDialog(str, dialog_Alert);
    }


    public static void OpenAlterEditText(String[] str) {
        openMixedDialog(str, dialog_EditText);
    }

    public static void OpenLoadedlibDialog(String[] str) {
        openMixedDialog(str, dialog_loadlib);
    }

    public static void openMixedDialog(String[] str, int msg_what) {
        Message mes = new Message();
        mes.what = msg_what;
        mes.obj = str;
        // Only queues a Message, so it returns immediately; the dialog is filled and shown when
        // mHandler processes it.
        mHandler.sendMessage(mes);
    }

    public static String GetInputString() {
        // Requires the edit dialog to have been opened at least once, because mEditText is created
        // there. The text is returned as it is, even if empty.
        String text = mEditText.getText().toString();
        if (text.length() > 0) {
            Log.d(TAG, "new: " + text);
        } else {
            Log.d(TAG, "new: 0");
        }
        return text;
    }

    public static String GetLocalResPath() {
        return appConfig.mLocalFilesPath;
    }

     @Override  
     public Cocos2dxGLSurfaceView onCreateView() {  
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);  

         // Arguments are red, green, blue and alpha bits, then depth and stencil bits: a 5-6-5
         // colour buffer with no alpha, 16-bit depth and 8-bit stencil.
         glSurfaceView.setEGLConfigChooser( 5,6,5,0,16,8 );
         return glSurfaceView;  
     }  






    static  {

        // Runs once at class load, before onCreate. Status 0 loads the cocos2dcpp library packaged
        // in the APK. Status 1 loads the file at mLocalLibFile and falls back to the packaged
        // library if System.load throws, as it does with an UnsatisfiedLinkError for a missing or
        // broken file. Any other value also uses the packaged library.
        appConfig.selectLoadLibrary();
        if(appConfig.mLoadLibraryStatus == 0)
        {
            Log.d(TAG, "[HARRY]: Load Libratry In APK![1]");
            System.loadLibrary("cocos2dcpp");
        }
        else if(appConfig.mLoadLibraryStatus == 1)
        {
            try
            {
                Log.d(TAG, "[HARRY]: Load Libratry In Patch!");
                System.load( appConfig.mLocalLibFile);
            }catch (Exception | UnsatisfiedLinkError e) {

                Log.d(TAG, "[HARRY]: Load Libratry In APK![2]");
                System.loadLibrary("cocos2dcpp");
            }
        }
        else {
            Log.d(TAG, "[HARRY]: Load Libratry In APK![3]");
            System.loadLibrary("cocos2dcpp");
        }
    }




}
