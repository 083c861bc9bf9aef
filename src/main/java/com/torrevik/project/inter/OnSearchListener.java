/*
 * One no-argument callback, onSearch, carrying no query or result.
 */
package com.torrevik.project.inter;

public interface OnSearchListener {
    void onSearch();
}
