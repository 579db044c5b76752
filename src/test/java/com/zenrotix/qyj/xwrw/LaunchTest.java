/*
 * Tests the user-agreement step before the game starts. LaunchActivity shows an agreement dialog
 * on first launch. Agreeing stores is_agree in the protocolData preferences, starts Game and
 * finishes the launcher. Disagreeing finishes without storing or starting anything.
 * ProtocolDialogManager follows the same stored flag: it asks until agreed, then answers at once.
 */
package com.zenrotix.qyj.xwrw;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.veltevio.view.IProtocolClickListener;
import com.veltevio.view.ProtocolDialogManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    static Activity launch() {
        return Robolectric.buildActivity(LaunchActivity.class).setup().get();
    }

    /**
     * The preference file and key read here are the ones the agreement dialog writes.
     */
    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("protocolData", 0);
    }

    /**
     * Pops the next started intent, so each call consumes one start.
     */
    static void gameStarted(Activity a) {
        assertEquals(Game.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    static void click(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        d.findViewById(id).performClick();
    }

    /**
     * Checks that the text s carries exactly one blue colour span and one clickable span. The
     * clickable span must start where s starts and the colour span must end where s ends. A
     * missing s gives an index of -1 and fails the assertion.
     */
    static ClickableSpan link(Spanned m, String s) {
        int i = m.toString().indexOf(s), e = i + s.length();
        ForegroundColorSpan[] c = m.getSpans(i, e, ForegroundColorSpan.class);
        ClickableSpan[] k = m.getSpans(i, e, ClickableSpan.class);
        assertTrue(i >= 0 && c.length == 1 && k.length == 1 && c[0].getForegroundColor() == Color.BLUE);
        assertEquals(i + " " + e, m.getSpanStart(k[0]) + " " + m.getSpanEnd(c[0]));
        return k[0];
    }

    @Test
    public void firstLaunchAgreementLinksAgreeAndLaterLaunch() {
        Activity a = launch();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("用户协议与隐私政策", text(d, R.id.alertTitle));
        assertEquals("同意 不同意", text(d, R.id.button1) + " " + text(d, R.id.button2));
        Spanned m = (Spanned) ((TextView) d.findViewById(R.id.alertMessage)).getText();
        // Each entry pairs the title the web dialog must show with the name of the html page it
        // loads.
        for (String s : new String[] {"用户协议 user", "隐私政策 privacy"}) {
            String[] p = s.split(" ");
            link(m, "《" + p[0] + "》").onClick(null);
            Dialog w = ShadowDialog.getLatestDialog();
            assertEquals(p[0], text(w, R.id.title));
            assertEquals("http://cdn.example/agreement/" + p[1] + ".html",
                    shadowOf((WebView) w.findViewById(R.id.web)).getLastLoadedUrl());
            w.findViewById(R.id.backBtn).performClick();
            assertFalse(w.isShowing());
        }
        // Opening and closing the links must neither start the game nor close the agreement.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(d.isShowing());
        d.findViewById(R.id.button1).performClick();
        assertTrue(prefs().getBoolean("is_agree", false));
        gameStarted(a);
        // A later launch finds the stored flag and starts Game without showing any new dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        gameStarted(launch());
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void disagreeClosesLauncherWithoutSavingOrGame() {
        Activity a = launch();
        click(R.id.button2);
        assertTrue(a.isFinishing());
        assertFalse(prefs().contains("is_agree"));
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void dialogManagerAsksUntilAgreedThenAnswersAtOnce() {
        StringBuilder said = new StringBuilder();
        IProtocolClickListener l = new IProtocolClickListener() {
            public void onAgree() { said.append('A'); }
            public void onDisagree() { said.append('D'); }
        };
        ProtocolDialogManager m = ProtocolDialogManager.sharedInstance();
        m.setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        // The first call disagrees without storing anything, and the second agrees. The third then
        // calls onAgree at once without a dialog, giving "DAA".
        m.showProtocal(l);
        click(R.id.button2);
        assertFalse(prefs().contains("is_agree"));
        m.showProtocal(l);
        click(R.id.button1);
        int shown = ShadowDialog.getShownDialogs().size();
        m.showProtocal(l);
        assertEquals("DAA", said.toString());
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        gameStarted(launch());
    }
}
