/*
 * Flattens a list of comments with nested replies into rows for display. Each top comment gives a
 * TYPE_TOP row, then one TYPE_FLOOR row per reply, then a TYPE_CONTENT row. Rows are Serializable
 * so the list can be stored or passed whole.
 */
package com.torrevik.project.domain;

import com.sohu.cyan.android.sdk.entity.Comment;

import java.io.Serializable;
import java.util.List;

/**
 * 评论列表中的一项：顶部、楼层或内容
 */
public class ListComment implements Serializable {
    /**
     * A fixed serialVersionUID keeps serialized rows readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = 696288139130773856L;
    public static final  int TYPE_TOP       = 0;
    public static final  int TYPE_FLOOR     = 1;
    public static final  int TYPE_CONTENT   = 2;
    private int type;
    private int floor_num;
    private int floor_size;
    private Comment comment;
    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getFloor_num() {
        return floor_num;
    }

    public void setFloor_num(int floor_num) {
        this.floor_num = floor_num;
    }

    public int getFloor_size() {
        return floor_size;
    }

    public void setFloor_size(int floor_size) {
        this.floor_size = floor_size;
    }

    public ListComment(int type, int floor_num, int floor_size, Comment comment) {
        this.type = type;
        this.floor_num = floor_num;
        this.floor_size = floor_size;
        this.comment = comment;
    }
    /**
     * Leaves floor_num and floor_size at 0, which is enough for top and content rows.
     */
    public ListComment(int type, Comment comment) {
        this.type = type;
        this.comment = comment;
    }
    /**
     * Appends to listComments and never clears it. For example, a first comment c1 with replies
     * r0, r1, r2 and a second c2 with none give TOP(c1), FLOOR(r2,0,2), FLOOR(r1,1,2),
     * FLOOR(r0,2,2), CONTENT(c1), TOP(c2), CONTENT(c2). floor_size is the count of top-level
     * comments, not of replies.
     */
    public static void addData2Comments(List<Comment> comments,List<ListComment> listComments){
        for(int i=0;i<comments.size();i++){
            Comment comment = comments.get(i);
            ListComment listComment = new ListComment(TYPE_TOP,comment);
            listComments.add(listComment);
            // Each comment's comments list must be non-null, or this throws NullPointerException.
            if(!comment.comments.isEmpty()){
                int x=0;
                // Walks replies from last to first while x counts up from 0, so the last reply
                // gets floor_num 0.
                for(int j=comment.comments.size()-1;j>=0;j--){
                    Comment zicomment = comment.comments.get(j);
                    ListComment listComment1= new ListComment(ListComment.TYPE_FLOOR, x, comments.size(), zicomment);
                    listComments.add(listComment1);
                    x=x+1;
                }
            }
            ListComment listComment2= new ListComment(ListComment.TYPE_CONTENT, comment);
            listComments.add(listComment2);
        }
    }
}
