/*
 * Pairs a partial word with the index of the typed character it ends at.
 */
package com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard;

public class Candidate {
    public String text;
    public int index;

    public Candidate(String text, int index){
        this.text = text; this.index = index;
    }
}
