/*
 * Eight theme names held as a static array and as a separate ArrayList copied from it.
 */
package com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard;

import java.util.ArrayList;
import java.util.Arrays;

public class ThemeNameStore{
    public static String[] names = new String[]{"kitty1","kitty2","kitty3","kitty4","kitty5","kitty6","kitty7","kitty8"};
    public static ArrayList<String> namesList = new ArrayList<String>(Arrays.asList(names));
}
