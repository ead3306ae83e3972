/*
 * A plain holder of eight public, mutable strings, one per field of a theme entry, set in the
 * constructor's argument order; totalCount stays text and is not parsed here.
 */
package Lotus.online;

/**
 * One theme of the server's GetData.php answer.
 */
public class OnlineTheme {
    public String themeId;
    public String themeName;
    public String themeFolder;
    public String downloadUrl;
    public String thumbnailUrl;
    public String category;
    public String totalCount;
    public String tag;

    public OnlineTheme(String themeId, String themeName, String themeFolder, String downloadUrl, String thumbnailUrl, String category, String totalCount, String tag) {
        this.themeId = themeId;
        this.themeName = themeName;
        this.themeFolder = themeFolder;
        this.downloadUrl = downloadUrl;
        this.thumbnailUrl = thumbnailUrl;
        this.category = category;
        this.totalCount = totalCount;
        this.tag = tag;
    }
}
