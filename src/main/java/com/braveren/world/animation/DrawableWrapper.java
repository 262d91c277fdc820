/*
 * Drawable that passes drawing, size, opacity and paint settings on to an inner drawable. Each
 * method does nothing, or returns a default, when that drawable is null.
 */
package com.braveren.world.animation;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

public class DrawableWrapper extends Drawable {
	private Drawable drawable;
	private boolean mutated;

	public DrawableWrapper(Drawable drawable) {
		this.drawable = drawable;
	}

	public final Drawable getDrawable() {
		return this.drawable;
	}

	@Override
	public void draw(Canvas canvas) {
		if (this.drawable != null)
			this.drawable.draw(canvas);
	}

	@Override
	public int getIntrinsicWidth() {
		Drawable drawable = this.drawable;
		// -1 is the Drawable convention for having no intrinsic size.
		return drawable != null ? drawable.getIntrinsicWidth() : -1;
	}

	@Override
	public int getIntrinsicHeight() {
		Drawable drawable = this.drawable;
		return drawable != null ? drawable.getIntrinsicHeight() : -1;
	}

	@Override
	public int getOpacity() {
		Drawable drawable = this.drawable;
		// The value reported when there is no inner drawable.
		return drawable != null ? drawable.getOpacity() : PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setFilterBitmap(boolean value) {
		if (this.drawable != null)
			this.drawable.setFilterBitmap(value);
	}

	@Override
	public void setDither(boolean value) {
		if (this.drawable != null)
			this.drawable.setDither(value);
	}

	@Override
	public void setColorFilter(ColorFilter value) {
		if (this.drawable != null)
			this.drawable.setColorFilter(value);
	}

	@Override
	public void setAlpha(int value) {
		if (this.drawable != null)
			this.drawable.setAlpha(value);
	}

	@Override
	public Drawable mutate() {
		if (this.drawable != null && !this.mutated) {
			// The inner drawable is mutated once, and only when the base mutate returns this
			// wrapper. The mutated flag keeps later calls from mutating it again.
			if (super.mutate() == this) {
				this.drawable.mutate();
				this.mutated = true;
			}
		}
		return this;
	}
}
