package com.obvario.desktop;

import com.badlogic.gdx.backends.headless.mock.input.MockInput;

/**
 * Stand-in for the device's accelerometer and screen rotation, which the headless backend lacks.
 */
public class TiltInput extends MockInput {

    public float accelerometerX;
    public float accelerometerY;
    public int rotation;

    /**
     * The tilt is only what the fields hold, while MockInput alone always answers 0.
     */
    @Override
    public float getAccelerometerX() {
        return accelerometerX;
    }

    @Override
    public float getAccelerometerY() {
        return accelerometerY;
    }

    @Override
    public int getRotation() {
        return rotation;
    }
}
