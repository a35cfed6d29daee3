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

        // Runs on every surface creation; the GL view is marked ready before the second init step
        // starts.
        activity.glView.surfaceReady();
        activity.initGame2();
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
    }
}
