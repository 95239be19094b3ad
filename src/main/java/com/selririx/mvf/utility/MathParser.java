package com.selririx.mvf.utility;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;

import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MathParser {

	public static final int LABEL_HEIGHT = 27;
	public static final String PIRCENT_UNIT = "%";
	public static final String L_UNIT = "L";
	public static final String PIXEL_UNIT = "px";
	
	private static MathParser instance;
	private Activity activity;
	
	private MathParser(Activity activity) {
	    super();
	    this.activity = activity;
    }
	
	/**
	 * Later calls return the same instance with the activity they pass, so a destroyed activity is
	 * not kept.
	 */
	public static MathParser getInstance(Activity activity) {
		if (instance == null) {
			instance = new MathParser(activity);
		}
		instance.activity = activity;
		return instance;
	}
	
	public static int getPxFromDip(Activity activity, int dp) {
		Resources r = activity.getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
		return (int) px;
	}
	
	private static boolean isExpression(String expreession) {
		boolean containL = expreession.contains(L_UNIT);
		boolean containPercent = expreession.contains(PIRCENT_UNIT);
		boolean containPx = expreession.contains(PIXEL_UNIT);
		return (containL || containPercent || containPx);
	}

	private static boolean isNumber(String text) {
		// Matches decimals such as "12", ".5", "3.25" or "-4". A "-" that starts a value (at the
		// start or after an operator) stays with it; any other "-" is split off as an operator.
		Pattern pattern = Pattern.compile("-?[0-9]*\\.?[0-9]+");
		Matcher matcher = pattern.matcher(text);
		return matcher.matches();
	}
	
	private static boolean isSign(String text) {
		Pattern pattern = Pattern.compile("[+*/-]");
		Matcher matcher = pattern.matcher(text);
		return matcher.matches();
	}

	public float calculate(String expression, int percentValue) {
		if (expression == null) {
			return 0;
		}

		// Spaces are dropped, and each run of one operator collapses to a single padded operator,
		// as do parentheses. For example, "50%+2L" becomes "50% + 2L" and "3--" becomes "3 - ". A
		// "-" at the start or after an operator or "(" is a sign: "2*-10px" becomes "2 * -10px".
		expression = expression.replaceAll("[ ]+", "").replaceAll("[+]+", " + ").replaceAll("(?<=[^-+*/( ])[-]+", " - ").replaceAll("[*]+", " * ").replaceAll("[/]+", " / ").replaceAll("[(]", " ( ").replaceAll("[)]", " ) ");
		String[] elements = expression.split(" ");
		elements = RPN.infixToRPN(elements);

		Stack<Float> stack = new Stack<Float>();
		for (int i = 0; i < elements.length; i++) {
			if (isNumber(elements[i])) {
				stack.push(Float.parseFloat(elements[i]));
			} else if (isExpression(elements[i])) {

				// "L" means multiples of the 27 dp label height, so "2L" is 54 dp converted to
				// pixels.
				if (elements[i].contains(L_UNIT)) {
					float lUnitFloat = Float.parseFloat(elements[i].replace(L_UNIT, ""));
					stack.push(getPxFromDip(activity, LABEL_HEIGHT) * lUnitFloat);
				} else if (elements[i].contains(PIXEL_UNIT)) {
					// A "px" value is treated as dp and scaled by density. It must be an integer,
					// because "1.5px" throws NumberFormatException.
					int pxUnit = Integer.parseInt(elements[i].replace(PIXEL_UNIT, ""));
					stack.push((float) getPxFromDip(activity, pxUnit));
				} else if (elements[i].contains(PIRCENT_UNIT)) {
					// A percentage of percentValue: "50%" with 320 gives 160.
					float percentUnitFloat = Float.parseFloat(elements[i].replace(PIRCENT_UNIT, ""));
					stack.push((percentValue * percentUnitFloat) / 100);
				}
			} else if (isSign(elements[i])) {
				// The right operand is popped first. For example, RPN "10 4 -" gives 10 - 4 = 6.
				Float o1 = stack.pop();
				Float o2 = stack.pop();

				if (elements[i].equals("+")) stack.push(o2 + o1);
				else if (elements[i].equals("-")) stack.push(o2 - o1);
				else if (elements[i].equals("*")) stack.push(o2 * o1);
				else if (elements[i].equals("/")) stack.push(o2 / o1);
			}
		}
		// An empty expression leaves the stack empty, and this pop throws EmptyStackException.
		return stack.pop();
	}

}
