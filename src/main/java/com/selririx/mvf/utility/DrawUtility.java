/*
 * Builds colors and view drawables from color ints or from brace-wrapped strings of fractional
 * components. The gradient builders pair a color with its brightened version from brighter, and
 * darken both for the pressed look. changeImgColor paints every visible pixel of a resource image
 * one flat color.
 */
package com.selririx.mvf.utility;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.Log;

import com.selririx.mvf.parser.beans.view.cell;

public class DrawUtility {

	private static final int MIN_SCALABLE = 3;
	/**
	 * Dividing by this brightens a component by about 43 percent, and multiplying darkens it to 70
	 * percent.
	 */
	private static final double SCALE_FACTOR = 0.7;
	/**
	 * Used by the String getGradientDrawable only when it is given no color string.
	 */
	private static final String DEFAULT_TINT_COLOR = "#FF5E748E";
	
	/**
	 * Returns a brighter version of the given RGB components as a color int.
	 * <p>
	 * Each non-zero component is divided by the scale factor and clamped to
	 * 255; non-zero components below the minimum are raised to the minimum.
	 * Pure black yields a very dark gray.
	 * 
	 * @return a color int that is a brighter version of the given components.
	 */
	
	public static int brighter(int r, int g, int b) {

		if (r == 0 && b == 0 && g == 0)
			return Color.rgb(MIN_SCALABLE, MIN_SCALABLE, MIN_SCALABLE);

		// Example: 100 gives 100 / 0.7 = 142.86, cut to 142; 200 gives 285.7, clamped to 255; 2 is
		// lifted to 3; 0 stays 0.
		r = ((r < MIN_SCALABLE) && (r != 0)) ? MIN_SCALABLE : (int) (r / SCALE_FACTOR > 255 ? 255 : r / SCALE_FACTOR);
		b = ((b < MIN_SCALABLE) && (b != 0)) ? MIN_SCALABLE : (int) (b / SCALE_FACTOR > 255 ? 255 : b / SCALE_FACTOR);
		g = ((g < MIN_SCALABLE) && (g != 0)) ? MIN_SCALABLE : (int) (g / SCALE_FACTOR > 255 ? 255 : g / SCALE_FACTOR);

		return Color.rgb(r, g, b);
	}

	public static Drawable changeImgColor(Activity activity, int imgReference, int color) {
		Resources resources = activity.getResources();
		// setPixel needs a mutable bitmap, so the image is copied with mutable set to true;
		// ARGB_4444 keeps alpha but only four bits per channel.
		Bitmap img = cell.getBitmapFromDrawable(resources.getDrawable(imgReference));
		Bitmap bitmapWithUsefullImage = img.copy(Bitmap.Config.ARGB_4444, true);

		for (int i = 0; i < bitmapWithUsefullImage.getWidth(); i++) {
			for (int j = 0; j < bitmapWithUsefullImage.getHeight(); j++) {
				// Only pixels with value 0 (fully transparent) are kept; half-transparent edges
				// also take the full color and its alpha, leaving a flat silhouette.
				if ((bitmapWithUsefullImage.getPixel(i, j) != Color.TRANSPARENT && (bitmapWithUsefullImage.getPixel(i, j) != color))) {
					bitmapWithUsefullImage.setPixel(i, j, color);
				}
			}
		}
		return new BitmapDrawable(bitmapWithUsefullImage);
	}

	public static Drawable changeImgColor(Activity activity, int imgReference, String colorParam) {
		Resources resources = activity.getResources();
		Bitmap img = cell.getBitmapFromDrawable(resources.getDrawable(imgReference));
		Bitmap bitmapWithUsefullImage = img.copy(Bitmap.Config.ARGB_4444, true);
		// With a null color string, the image comes back as an uncolored ARGB_4444 copy.
		if (colorParam != null) {
			// An unparsable string gives white here, so the image turns white.
			int color = DrawUtility.getColorFromRgb(colorParam);

			for (int i = 0; i < bitmapWithUsefullImage.getWidth(); i++) {
				for (int j = 0; j < bitmapWithUsefullImage.getHeight(); j++) {
					if ((bitmapWithUsefullImage.getPixel(i, j) != Color.TRANSPARENT && (bitmapWithUsefullImage.getPixel(i, j) != color))) {
						bitmapWithUsefullImage.setPixel(i, j, color);
					}
				}
			}
		}
		return new BitmapDrawable(bitmapWithUsefullImage);
	}

	/**
	 * Scales a fraction from 0 to 1 to 0-255, truncating: "0.5" gives 127. Non-numeric text throws
	 * NumberFormatException.
	 */
	private static int convertColorStrToFloat(String source) {
		float colorComponent = Float.parseFloat(source);
		return (int) (colorComponent * 255);
	}

	/**
	 * Returns a darker version of the given color int.
	 * <p>
	 * Each RGB component is multiplied by the scale factor; alpha is dropped.
	 * 
	 * @return a color int that is a darker version of the given color.
	 */
	public static int darker(int color) {
		int r = Color.red(color);
		int b = Color.blue(color);
		int g = Color.green(color);

		// Example: a component of 200 becomes 140.
		return Color.rgb(Math.max((int) (r * SCALE_FACTOR), 0), Math.max((int) (g * SCALE_FACTOR), 0), Math.max((int) (b * SCALE_FACTOR), 0));

	}

	/**
	 * Reads red, green, blue and alpha fractions, e.g. "{1,0.5,0,1}" gives alpha 255, red 255,
	 * green 127, blue 0. Only one leading and one trailing brace are stripped, and null throws
	 * before the try.
	 */
	public static int getColorFromRgb(String colorPrams) {
		int color = Color.WHITE;
		if (colorPrams.startsWith("{")) {
			colorPrams = colorPrams.substring(1);
		}
		if (colorPrams.endsWith("}")) {
			colorPrams = colorPrams.substring(0, colorPrams.length() - 1);
		}
		try {
			String[] components = colorPrams.split(",");
			// Fewer than four parts keep the white default, and parts past the fourth are ignored;
			// any parse failure is logged and also returns white.
			if (components.length >= 4) {

				int alpha = convertColorStrToFloat(components[3]);
				int red = convertColorStrToFloat(components[0]);
				int green = convertColorStrToFloat(components[1]);
				int blue = convertColorStrToFloat(components[2]);
				color = Color.argb(alpha, red, green, blue);
			}
		} catch (Exception e) {
			Log.d("Utility", "There werre errors in colors converting. Returned dafault value.");
		}
		return color;
	}

	public static Drawable getGradientDrawable(int color, int width, int height) {
		int reverseColor = 0;
		
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);

		// brighter returns an opaque color, so the input alpha is restored below by setAlpha.
		reverseColor = DrawUtility.brighter(red, green, blue);

		// BOTTOM_TOP puts the input color at the bottom and the brighter color at the top.
		GradientDrawable gradient = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[] { color, reverseColor });
		int alpha = Color.alpha(color);
		// The input alpha applies to the whole drawable, so both ends fade together.
		gradient.setAlpha(alpha);
		gradient.setShape(GradientDrawable.RECTANGLE);
		gradient.setSize(width, height);
		return gradient;
	}

	public static Drawable getGradientDrawable(String colorPrams, int width, int height) {
		int color;
		if (colorPrams == null) {
			color = Color.parseColor(DEFAULT_TINT_COLOR);
		} else {
			color = getColorFromRgb(colorPrams);
		}
		return getGradientDrawable(color, width, height);
	}

	public static Drawable getGradientRectWithPressedState(int color, int height) {
		// Eight values give an x and y radius for each of the four corners, rounding every corner
		// by 10 pixels.
		float[] outerR = new float[] { 10, 10, 10, 10, 10, 10, 10, 10 };

		RoundRectShape rr = new RoundRectShape(outerR, null, null);

		int reverseColor = 0;

		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);

		reverseColor = DrawUtility.brighter(red, green, blue);

		// Brighter color at y 0 down to the input color at y height, clamped beyond that range.
		LinearGradient grad = new LinearGradient(0, 0, 0, height, reverseColor, color, Shader.TileMode.CLAMP);
		ShapeDrawable draw = new ShapeDrawable(rr);
		draw.getPaint().setShader(grad);

		ShapeDrawable drawPressed = new ShapeDrawable(rr);
		Paint p = drawPressed.getPaint();
		p.setColor(Color.BLACK);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(1);

		int darkerColor = DrawUtility.darker(color);
		int darkerReverseColor = DrawUtility.darker(reverseColor);

		ShapeDrawable drawPressedLollipop = new ShapeDrawable(rr);
		// Same gradient with both ends darkened to 70 percent.
		LinearGradient gradPressed = new LinearGradient(0, 0, 0, height, darkerReverseColor, darkerColor, Shader.TileMode.CLAMP);
		drawPressedLollipop.getPaint().setShader(gradPressed);

		StateListDrawable states = new StateListDrawable();
		// StateListDrawable takes the first matching state set, so pressed and focused must come
		// before enabled; a view in none of these states draws nothing.
		states.addState(new int[] { android.R.attr.state_pressed }, drawPressedLollipop);
		states.addState(new int[] { android.R.attr.state_focused }, drawPressedLollipop);
		states.addState(new int[] { android.R.attr.state_enabled }, draw);

		return states;
	}

	/**
	 * Same brace format, but alpha is ignored and there is no fallback: fewer than three parts
	 * throw ArrayIndexOutOfBoundsException.
	 */
	public static int[] getRGBComponents(String colorParams) {
		if (colorParams.startsWith("{")) {
			colorParams = colorParams.substring(1);
		}
		if (colorParams.endsWith("}")) {
			colorParams = colorParams.substring(0, colorParams.length() - 1);
		}
		String[] components = colorParams.split(",");
		int red = convertColorStrToFloat(components[0]);
		int green = convertColorStrToFloat(components[1]);
		int blue = convertColorStrToFloat(components[2]);
		return new int[] { red, green, blue };
	}
}
