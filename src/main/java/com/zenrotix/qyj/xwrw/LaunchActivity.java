package com.zenrotix.qyj.xwrw;

import android.content.Intent;

import com.veltevio.view.ProtocolActivity;

/**
 * Launcher: shows the agreement until it is accepted, then starts Game.
 */
public class LaunchActivity extends ProtocolActivity {

    @Override
    public void runGameActivity() {
        startActivity(new Intent(this, Game.class));
        finish();
    }
}
