/*
 * Adds nothing to ImageView beyond the two-argument constructor that inflation from a layout uses.
 */
package com.seldevo.msd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 底部导航的图标，状态（选中、按下）由图片的 selector 表现
 */
public class TintableImageView extends ImageView {

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
