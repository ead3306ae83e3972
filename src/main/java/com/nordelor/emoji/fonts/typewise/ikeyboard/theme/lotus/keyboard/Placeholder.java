/*
 * Empty final class with no fields, methods or declared constructors.
 */
package com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard;

public final class Placeholder {
}
