// Stand-in for the game's audio library (Java side of its JNI wrapper).
package joy.audio;

import android.app.Activity;

public class JoyAudioLibJNIWrapper {
    private static final JoyAudioLibJNIWrapper INSTANCE = new JoyAudioLibJNIWrapper();
    private Activity activity;

    public static JoyAudioLibJNIWrapper sharedInstance() {
        return INSTANCE;
    }

    public void initFromJava(Activity activity) {
        this.activity = activity;
    }
}
