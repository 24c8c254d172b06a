/*
 * Holds state-set arrays for selector lookups, where a negative attribute means the state must be
 * absent. It also has three colour helpers: a CIEDE2000 colour difference of two CIELAB triples, a
 * darkening step that scales HSV value by 0.8, and a test for dark colours based on weighted
 * channel brightness.
 */
package com.mivorio.dev703525.app768858;

import android.graphics.Color;

public final class ColorUtils {
	/**
	 * The minus sign makes this match only when state_enabled is absent.
	 */
	static final int[] stateNotEnabled = new int[] { -android.R.attr.state_enabled };
	static final int[] stateFocused = new int[] { android.R.attr.state_focused };
	static final int[] stateActivated = new int[] { android.R.attr.state_activated };
	static final int[] statePressed = new int[] { android.R.attr.state_pressed };
	static final int[] stateChecked = new int[] { android.R.attr.state_checked };
	static final int[] stateSelected = new int[] { android.R.attr.state_selected };
	static final int[] stateNotPressedNotFocused = new int[] {
			-android.R.attr.state_pressed, -android.R.attr.state_focused };
	/**
	 * Has no required states, so it matches any state.
	 */
	static final int[] stateEmpty = new int[] {};
	static final int[] statePressedEnabled = new int[] {
			android.R.attr.state_pressed, android.R.attr.state_enabled };
	static final int[] stateFocusedEnabled = new int[] {
			android.R.attr.state_focused, android.R.attr.state_enabled };
	static final int[] stateCheckedEnabled = new int[] {
			android.R.attr.state_checked, android.R.attr.state_enabled };
	static final int[] stateSelectedEnabled = new int[] {
			android.R.attr.state_selected, android.R.attr.state_enabled };


	/**
	 * a and b hold L*, a*, b* in slots 0 to 2; the result is the CIEDE2000 difference with all
	 * weighting factors equal to 1.
	 */
	public static double ciede2000Distance(final double[] a, final double[] b) {
		//L*1,a*1,b*1
		final double L1 = a[0];
		final double a1 = a[1];
		final double b1 = a[2];
		//L*2,a*2,b*2
		final double L2 = b[0];
		final double a2 = b[1];
		final double b2 = b[2];

		final double LBar = (L1 + L2) / 2.0f;
		final double c1 = Math.sqrt(a1*a1 + b1*b1);
		final double c2 = Math.sqrt(a2*a2 + b2*b2);
		final double cBar = (c1 + c2) / 2.0f;
		// Scales a* by a factor from 1.5 when the mean chroma is 0, falling toward 1 as the mean
		// chroma grows past 25.
		final double a1Prime = a1*(1.0f + 0.5*(1.0f - Math.sqrt( Math.pow(cBar,7.0f)/(Math.pow(cBar,7.0f) + Math.pow(25.0f,7.0f)) )));
		final double a2Prime = a2*(1.0f + 0.5*(1.0f - Math.sqrt( Math.pow(cBar,7.0f)/(Math.pow(cBar,7.0f) + Math.pow(25.0f,7.0f)) )));

		final double c1Prime = Math.sqrt(a1Prime*a1Prime + b1*b1);
		final double c2Prime = Math.sqrt(a2Prime*a2Prime + b2*b2);
		final double cBarPrime = (c1Prime + c2Prime) / 2.0f;
		// atan2 gives a hue in -π to π; adding 2π to negative values moves it into 0 to 2π.
		double h1Prime = Math.atan2(b1,a1Prime) + ((Math.atan2(b1,a1Prime) < 0.0f) ? 1 : 0) * 2.0f * Math.PI;
		double h2Prime = Math.atan2(b2,a2Prime) + ((Math.atan2(b2,a2Prime) < 0.0f) ? 1 : 0) * 2.0f * Math.PI;

		// When the hues are more than π apart, 2π is added before halving, so the mean lies on the
		// shorter arc.
		final double hBarPrime = (Math.abs(h1Prime-h2Prime) > Math.PI)?(h1Prime+h2Prime+2.0f*Math.PI)/2.0f:(h1Prime+h2Prime)/2.0f;
		final double t = 1.0f - 0.17*Math.cos(hBarPrime - (Math.PI/6.0f)) + 0.24* Math.cos(2.0f*hBarPrime) + 0.32*Math.cos((3.0f*hBarPrime)+(Math.PI/30.0f)) - 0.20*Math.cos((4.0f*hBarPrime)-(21.0f*Math.PI/60.0f));
		// Hue difference wrapped into -π to π.
		final double deltahPrime = ((Math.abs(h1Prime-h2Prime) <= Math.PI)? h2Prime-h1Prime : (h2Prime <= h1Prime) ? h2Prime-h1Prime + 2.0f* Math.PI : h2Prime-h1Prime - 2.0f*Math.PI);

		final double deltaLPrime = (L2-L1);
		final double deltaCPrime = (c2Prime-c1Prime);
		// Turns the hue angle difference into a distance, scaled by the geometric mean of the two
		// chromas.
		final double deltaHPrime =  (2.0f * Math.sqrt(c1Prime*c2Prime) * Math.sin(deltahPrime/2.0f));

		// Equals 1 at a mean lightness of 50 and grows as it moves away.
		final double sL = 1.0f + (0.015*(LBar - 50.0f)*(LBar - 50.0f) / Math.sqrt(20.0f + ((LBar-50.0f)*(LBar-50.0f))));
		final double sC = 1.0f + 0.045 * cBarPrime;
		final double sH = 1.0f + 0.015 * cBarPrime * t;

		// Rotation term, applied together with deltaTheta to the chroma-hue cross product.
		final double rT = -2.0f * Math.sqrt(Math.pow(cBarPrime,7.0f) / (Math.pow(cBarPrime,7.0f) + Math.pow(25.0f,7.0f)));
		// The exponent uses degrees, so the term peaks at π/6 when the mean hue is 275 degrees.
		final double deltaTheta = (Math.PI / 6.0f) * Math.exp(-((hBarPrime*(180.0f/Math.PI)-275.0f)/25.0f)*((hBarPrime*(180.0f/Math.PI)-275.0f)/25.0f));

		final double deltaE = Math.sqrt(Math.sin(2.0f * deltaTheta) * rT * (deltaCPrime / (1.0f*sC)) * (deltaHPrime / (1.0f*sH)) + (deltaLPrime/(1.0f*sL) * (deltaLPrime/(1.0f*sL)) + deltaCPrime / (1.0f*sC) * (deltaCPrime / (1.0f*sC)) + deltaHPrime / (1.0f*sH) * (deltaHPrime / (1.0f*sH))));
		return deltaE;	
	}

	public static int darkenColor( final int color ) {
        final float[] hsv = new float[3];
        Color.colorToHSV( color, hsv );
        // Example: a value of 0.5 becomes 0.4, while hue and saturation are kept.
        hsv[2] *= 0.8f; // value component
        final int darkerColor = Color.HSVToColor( hsv );
        return darkerColor;
    }

    public static boolean isDarkColor(final int color) {
        final int red, green, blue;
        final int avg;

        red = Color.  red( color );
        green = Color.green( color );
        blue = Color. blue( color );

        // Weighted sum of squared channels, compared against 130 squared
        avg = (int) (green * green * .691 + red * red * .241 + blue * blue * .068);

        // 16900 is 130 squared. White gives 65025, so it is not dark; pure red gives about 15671,
        // so it is dark; pure green gives about 44932, so it is not dark.
        return avg < 16900;
    }
}
