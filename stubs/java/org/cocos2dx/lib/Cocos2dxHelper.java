// Stand-in for the Cocos2d-x engine's Java class: engine-wide settings.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    private static String sResourceDirname;
    private static Cocos2dxBaseAppInterface sAppDelegate;

    public static void setResourceDirname(String dirname) {
        sResourceDirname = dirname;
    }

    public static void setAppDelegate(Cocos2dxBaseAppInterface delegate) {
        sAppDelegate = delegate;
    }
}
