package adapters;

/**
 * One row of the dictionary list: a language name, and whether its dictionary file is there.
 */
public class DictionaryItem {
    public String name;
    public boolean available;

    public DictionaryItem(String name, boolean available) {
        this.name = name;
        this.available = available;
    }
}
