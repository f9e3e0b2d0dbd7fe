/*
 * Holds one link's name, icon URL and target URL, fixed at construction; as filled by LinkLoader,
 * missing JSON keys arrive as empty strings, never null.
 */
package model;

/**
 * One promoted link from the link server: a name, an icon URL and the URL it opens.
 */
public class LinkItem {
    private final String name;
    private final String iconUrl;
    private final String url;

    public LinkItem(String name, String iconUrl, String url) {
        this.name = name;
        this.iconUrl = iconUrl;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getUrl() {
        return url;
    }
}
