// Stand-in for Material's SwitchMaterial: the switch of f.b.q.t0 (platform Switch) with the platform look.
package com.google.android.material.switchmaterial;

import android.content.Context;
import android.util.AttributeSet;

import f.b.q.t0;

public class SwitchMaterial extends t0 {
    public SwitchMaterial(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
