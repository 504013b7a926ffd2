// Stand-in for an obfuscated third-party view com.b.a.a_2 (library unknown, not served): a plain View.
package com.b.a;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class a_2 extends View {
    public a_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
