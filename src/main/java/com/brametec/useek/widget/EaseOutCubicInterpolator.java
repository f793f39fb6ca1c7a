/*
 * Ease-out cubic curve f(t) = (t-1)^3 + 1; for example, t = 0.5 gives 0.875.
 */
package com.brametec.useek.widget;

import android.view.animation.Interpolator;

class EaseOutCubicInterpolator implements Interpolator {
   public float getInterpolation(float input) {
      input -= 1.0F;
      return input * (input * input) + 1.0F;
   }
}
