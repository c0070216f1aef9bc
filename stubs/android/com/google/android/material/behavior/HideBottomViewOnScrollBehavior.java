// Stand-in for Material HideBottomViewOnScrollBehavior (compile shim): its running animator field.
package com.google.android.material.behavior;

import android.view.ViewPropertyAnimator;

public class HideBottomViewOnScrollBehavior {
    public ViewPropertyAnimator currentAnimator;
}
