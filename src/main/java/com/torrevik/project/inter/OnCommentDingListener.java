/*
 * Callback passing the Comment whose like button was pressed.
 */
package com.torrevik.project.inter;

import com.sohu.cyan.android.sdk.entity.Comment;

/**
 * 点赞按钮接口
 */
public interface OnCommentDingListener {
    void dingComment(Comment model);
}
