// Stand-in for com.github.mikephil.charting.animation.Easing (MPAndroidChart 3.x, not served): the
// easing curves the code asks for.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    public enum EasingOption {
        Linear, EaseInOutQuart
    }

    public static TimeInterpolator getEasingFunctionFromOption(EasingOption option) {
        if (option == EasingOption.EaseInOutQuart) {
            return new TimeInterpolator() {
                @Override
                public float getInterpolation(float t) {
                    t *= 2;
                    if (t < 1) return 0.5f * t * t * t * t;
                    t -= 2;
                    return -0.5f * (t * t * t * t - 2);
                }
            };
        }
        // Every other option gets linear here; MPAndroidChart gives each option its own curve.
        return new TimeInterpolator() {
            @Override
            public float getInterpolation(float t) {
                return t;
            }
        };
    }
}
