/*
 * Declares realmGet$/realmSet$ accessor pairs for four string fields, the three of the article
 * form plus match_id.
 */
package io.realm;

public interface HistoryVideoRealmProxyInterface {
    public void realmSet$id(String id);

    public void realmSet$title(String title);

    public void realmSet$img(String img);

    public void realmSet$match_id(String match_id);

    public String realmGet$id();

    public String realmGet$title();

    public String realmGet$img();

    public String realmGet$match_id();
}
