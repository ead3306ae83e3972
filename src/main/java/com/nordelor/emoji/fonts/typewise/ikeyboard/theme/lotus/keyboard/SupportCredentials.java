/*
 * Two public, non-final static strings: a support contact and a password.
 */
package com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard;

public class SupportCredentials {
    public static String supportEmail = "support@keyboard.example";
    public static String supportPassword = "YOUR_SUPPORT_PASSWORD";
}
