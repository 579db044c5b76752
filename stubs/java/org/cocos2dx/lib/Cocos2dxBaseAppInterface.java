// Stand-in for the Cocos2d-x engine's Java interface: the app delegate.
package org.cocos2dx.lib;

import android.view.KeyEvent;

public interface Cocos2dxBaseAppInterface {
    boolean onKeyDown(int keyCode, KeyEvent event);

    void beforeDestroy();
}
