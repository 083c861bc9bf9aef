/*
 * Declares realmGet$/realmSet$ accessor pairs for three string fields: id, title and img.
 */
package io.realm;

public interface HistoryArticleRealmProxyInterface {
    public void realmSet$id(String id);

    public void realmSet$title(String title);

    public void realmSet$img(String img);

    public String realmGet$id();

    public String realmGet$title();

    public String realmGet$img();

}
