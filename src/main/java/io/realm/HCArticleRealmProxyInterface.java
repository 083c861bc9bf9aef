/*
 * Declares Realm getter and setter pairs for the eight String fields of HCArticle, in the
 * realmGet$/realmSet$ form that Realm uses.
 */
package io.realm;

public interface HCArticleRealmProxyInterface {
    /**
     * The fields are the same as in BackArticleRealmProxyInterface, in the same order, so one
     * record's values fit the other type directly.
     */
    public String realmGet$sid();
    public String realmGet$share_link();
    public String realmGet$link();
    public String realmGet$article_id();
    public String realmGet$article_title();
    public String realmGet$article_img();
    public String realmGet$article_addtime();
    public String realmGet$cate_img();
    public void realmSet$sid(String value);
    public void realmSet$share_link(String value);
    public void realmSet$link(String value);
    public void realmSet$article_id(String value);
    public void realmSet$article_title(String value);
    public void realmSet$article_img(String value);
    public void realmSet$article_addtime(String value);
    public void realmSet$cate_img(String value);
}
