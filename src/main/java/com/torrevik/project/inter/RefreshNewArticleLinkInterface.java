/*
 * Holds CheckLink entries: add one, read the whole ArrayList, and trigger a refresh.
 */
package com.torrevik.project.inter;

import com.torrevik.project.domain.CheckLink;

import java.util.ArrayList;

public interface RefreshNewArticleLinkInterface {

    void refreshNewArticleLink();

    ArrayList<CheckLink> getCheckLinks();

    void addNewArticleLink(CheckLink checkLink);

}
