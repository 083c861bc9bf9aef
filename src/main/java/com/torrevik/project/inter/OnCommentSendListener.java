/*
 * Callback passing the entered comment text when send is clicked.
 */
package com.torrevik.project.inter;

/**
 * 发评论点击接口
 */
public interface OnCommentSendListener {
    void onCommentSendListener(String content);
}
