// Stand-in for the Cocos2d-x engine's Java class: the activity that hosts the game.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    private static Context sContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sContext = this;
    }

    @Override
    protected void onDestroy() {
        Cocos2dxNotificationCenter.getInstance().removeAll(this);
        super.onDestroy();
    }

    public static Context getContext() {
        return sContext;
    }

    public void realInit() {
    }
}
