/*
 * Animation that turns a view about the vertical axis through an angle range around a given
 * centre, while the camera's Z offset changes linearly with time. The Camera is created in
 * initialize, which the animation framework runs before applyTransformation. Each frame saves the
 * camera, changes it and restores it, so no frame's movement carries into the next.
 */
package com.dordenia.travel.ui.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * A flip animation that rotates around the Y axis while moving the camera along the Z axis.
 */
public class FlipAnimation extends Animation {
    private final float centerX;
    private final float centerY;
    private final float depth;
    private final float fromDegrees;
    private final float toDegrees;
    private final boolean reverse;
    private Camera camera;

    public FlipAnimation(float fromDegrees, float toDegrees, float centerX, float centerY,
            float depth, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depth = depth;
        this.reverse = reverse;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        final float fromDegrees = this.fromDegrees;
        // Linear interpolation of the angle: from 0 to 90 at time 0.5 gives 0 + 90 * 0.5 = 45
        // degrees.
        float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);
        final float centerX = this.centerX;
        final float centerY = this.centerY;
        final Camera camera = this.camera;
        final Matrix matrix = transformation.getMatrix();
        camera.save();
        // In reverse, Z goes from 0 to depth over the run; otherwise it goes from depth back to 0.
        // For example, depth 300 at time 0.25 gives 300 * 0.75 = 225.
        if (reverse) {
            camera.translate(0.0F, 0.0F, depth * interpolatedTime);
        } else {
            camera.translate(0.0F, 0.0F, depth * (1.0f - interpolatedTime));
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Shifting by minus the centre before the rotation and by plus the centre after it makes
        // the turn pivot on (centerX, centerY) instead of the view's top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
