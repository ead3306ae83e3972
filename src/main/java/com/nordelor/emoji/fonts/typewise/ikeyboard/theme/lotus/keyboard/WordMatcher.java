/*
 * Picks a dictionary word from typed characters: it keeps the first character, may skip later
 * ones, and requires the word to end with the last character. findWord seeds two-letter candidates
 * that begin some word ending in the last typed character. expand then grows them one later
 * character at a time while they stay prefixes of a dictionary word, recursing until none grows.
 * The chosen word goes to result and the finished strings to candidates.
 */
package com.nordelor.emoji.fonts.typewise.ikeyboard.theme.lotus.keyboard;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class WordMatcher {

    int position;

    public String result = "";
    ArrayList<String> candidates = new ArrayList<String>();
    public String[] words;

    public WordMatcher(String[] words) {
        this.words = words;
        result = words[0];
    }

    private boolean matchesPrefixAndSuffix(char[] sequence) {
        StringBuilder prefix = new StringBuilder();
        for (char ch : sequence)
            prefix.append(ch);

        boolean startsWith = false;

        for(String word:dictionary) {
            startsWith = word.startsWith(prefix.toString()) && word.endsWith(lastChar);
            if(startsWith) break;
        }
        return startsWith;
    }

    private boolean isPrefix(char[] sequence, boolean endsWith) {
        StringBuilder prefix = new StringBuilder();
        for (char ch : sequence)
            prefix.append(ch);

        boolean startsWith = false;
        for(String word:dictionary) {
            startsWith = word.startsWith(prefix.toString());
            if(startsWith) break;
        }
        return startsWith;
    }

    private ArrayList<String> dictionary;

    String firstChar, lastChar;

    char[] typed;

    /**
     * A candidate that reaches the last typed index is finished. If none finishes, result is the
     * first text of the final round. Example: typed h e l p with dictionary hello and help goes
     * from he to hel to help, which becomes the result.
     */
    private void expand(ArrayList<Candidate> initial) {
        ArrayList<Candidate> candidates = new ArrayList<Candidate>();
        for (Candidate c : initial) {
            int index = c.index;
            if (index + 1 == typed.length) {
                this.candidates.add(c.text);
                continue;
            }
            String text = c.text;
            for (int i = index + 1; i < typed.length; i++) {
                String seq = text + typed[i];
                if (isPrefix(seq.toCharArray(), false)) {
                    candidates.add(new Candidate(seq, i));
                }
            }
        }
        if(candidates.size() >= 1) {
            expand(candidates);
        } else {
            if(this.candidates.size() > 0) { result = this.candidates.get(this.candidates.size() - 1); }
            else { result = initial.get(0).text; for(Candidate candidate:initial) this.candidates.add(candidate.text); }
        }
    }

    /**
     * Needs at least one typed character. If no seed matches, result keeps its value from the
     * previous call or the constructor.
     */
    public String findWord(ArrayList<String> d, int min, char[] t) {
        typed = t;
        dictionary = d;
        firstChar = ""+t[0]; lastChar = ""+t[t.length - 1];
        ArrayList<Candidate> initial = new ArrayList<Candidate>();
        for (position = 1; position < t.length; position++) {
            char[] a = (firstChar + t[position]).toCharArray();
            if (matchesPrefixAndSuffix(a)) {
                if(!initial.contains(firstChar + t[position]))
                    initial.add(new Candidate(firstChar + t[position], position));
            }
        }
        candidates.clear();
        if(initial.size() > 0)
            expand(initial);
        return result;
    }
    /**
     * Deduplication goes through a HashSet, so the returned order is not the order in which the
     * words were found.
     */
    public ArrayList<String> getCandidates(){
        if (candidates != null){
            Set<String> strings = new HashSet<>();
            strings.addAll(candidates);
            candidates.clear();
            candidates.addAll(strings);
        }
        return candidates;
    }

}
