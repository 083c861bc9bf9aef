/*
 * Callback that hands the Comment chosen for deletion to its implementer.
 */
package com.torrevik.project.inter;

import com.sohu.cyan.android.sdk.entity.Comment;

/**
 * 评论删除接口
 */
public interface OnCommentDelListener {
    void delComment(Comment model);
}
