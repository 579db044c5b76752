package com.zenrotix.qyj.xwrw;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.veltevio.jni.usersystem.implement.InitListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** The README's start: the server stand-in, then the launcher as on a first launch, then Game. */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // setup() runs the launcher through resume, so on a first launch the latest dialog is the
        // agreement.
        Dialog agreement = ShadowDialog.getLatestDialog();
        TextView title = agreement.findViewById(R.id.alertTitle);
        TextView message = agreement.findViewById(R.id.alertMessage);
        Button agree = agreement.findViewById(R.id.button1);
        Button disagree = agreement.findViewById(R.id.button2);
        System.out.println("[agreement] " + title.getText());
        System.out.println("[agreement] " + message.getText());
        System.out.println("[agreement] buttons: " + agree.getText() + " / " + disagree.getText());
        agree.performClick();
        System.out.println("[user] tapped " + agree.getText());

        // This pops the intent that the agree tap started; with no agreement it is null and the
        // next line fails.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        System.out.println("[launcher] started " + started.getComponent().getClassName()
                + ", launcher finishing: " + launcher.isFinishing());
        Game game = Robolectric.buildActivity(Game.class, started).setup().get();
        // Work that Game posts during setup, including the init callbacks, runs only when the main
        // looper is idled, so the logs are read after this.
        ShadowLooper.idleMainLooper();
        System.out.println("[game] " + game.getClass().getSimpleName() + " running, finishing: " + game.isFinishing());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UserSystem")) {
            if (item.msg.contains("callback")) {
                System.out.println("[game] InitListener got" + item.msg);
            }
        }
        System.out.println("[game] InitListener.isInit() = " + InitListener.getInstance().isInit());
    }
}
