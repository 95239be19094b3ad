package com.selririx.mvf.viewcomponents;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.EditText;

/**
 * The "bezel" text field: an EditText that draws its own rounded border, since its background is
 * transparent.
 */
public class EditTextExt extends EditText {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public EditTextExt(Context context) {
		super(context);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(Color.GRAY);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		rect.set(getScrollX() + 1, getScrollY() + 1, getScrollX() + getWidth() - 1, getScrollY() + getHeight() - 1);
		canvas.drawRoundRect(rect, 8, 8, paint);
		super.onDraw(canvas);
	}
}
