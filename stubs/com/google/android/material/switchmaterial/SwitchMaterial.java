// Stand-in for Material's SwitchMaterial: the switch of SwitchCompat (platform Switch) with the platform look.
package com.google.android.material.switchmaterial;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

public class SwitchMaterial extends SwitchCompat {
    public SwitchMaterial(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
