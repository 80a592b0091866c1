/*
 * Stand-in for the game engine's activity base (the Cocos2d-x engine can't be had here): it keeps
 * the activity for getContext(), lets the game init its SDK and shows the game's view.
 */
package com.qk.game.cocos2dx;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public abstract class QKCocos2dxActivity extends Activity {
    private static Context sContext = null;

    public static Context getContext() {
        return sContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
        initSdk(this);
        setContentView(onCreateView());
    }

    public abstract void initSdk(Activity activity);

    public abstract Cocos2dxGLSurfaceView onCreateView();
}
