package com.belbezo.helicopter.full;

import android.view.SurfaceHolder;

class ActivitySurfaceCallback implements SurfaceHolder.Callback {
    final FlyingMachineGameActivity activity;

    ActivitySurfaceCallback(final FlyingMachineGameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height) {
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {

        // The GL view drops this callback first, so later surface events do not build the game
        // again.
        activity.glView.clearSurfaceCallback();
        activity.initGame();
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
    }
}
