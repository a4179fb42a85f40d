/*
 * Maps animation progress to 1 − e^(−input/decay)·cos(frequency·input), an oscillation around 1
 * that shrinks over time; at input 0 it gives 0.
 */
package com.pelrivex.Extras;

import android.view.animation.Interpolator;

public class DecayingCosineInterpolator implements Interpolator {

    private double decay = 5;
    private double frequency = 10;

    public DecayingCosineInterpolator(double decay, double frequency) {
        this.decay = decay;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float input)
    {
        return (float)((-1.0 * Math.pow(Math.E, -(input / decay))) *  Math.cos(frequency * input) + 1.0);
    }
}
