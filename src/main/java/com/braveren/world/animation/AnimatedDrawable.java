/*
 * Draws a wrapped drawable moved by an Animation. Each draw samples the animation at the current
 * animation clock and concatenates the resulting matrix onto the canvas before drawing.
 */
package com.braveren.world.animation;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

public final class AnimatedDrawable extends DrawableWrapper {
	private Transformation transformation = new Transformation();
	private Animation animation;

	public AnimatedDrawable(Drawable drawable, Animation animation) {
		super(drawable);
		this.animation = animation;
	}

	@Override
	public final void draw(Canvas canvas) {
		Drawable drawable = this.getDrawable();
		if (drawable != null) {
			int res = canvas.save();
			Animation anim = this.animation;
			if (anim != null) {
				anim.getTransformation(AnimationUtils.currentAnimationTimeMillis(), this.transformation);
				canvas.concat(this.transformation.getMatrix());
			}
			drawable.draw(canvas);
			// Restoring to the saved count drops the concatenated matrix, so later drawing on the
			// same canvas is untransformed.
			canvas.restoreToCount(res);
		}
	}
}
