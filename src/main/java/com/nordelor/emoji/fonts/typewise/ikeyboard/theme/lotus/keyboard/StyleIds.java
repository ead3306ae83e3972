/*
 * Three public, non-final static arrays of five int values each, in fixed order.
 */
package com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard;

public class StyleIds {
    public static int[] styleSetA = { 
    	2132017406,
    	2132017405,
    	2132017408,
    	2132017412,
    	2132017410
    };
    public static int[] styleSetB = { 
    	2132017189,
    	2132017188,
    	2132017191,
    	2132017195,
    	2132017193
    };
    public static int[] styleSetC = {
    	2132017300,
    	2132017299,
    	2132017302,
    	2132017306,
    	2132017304
    };
}
