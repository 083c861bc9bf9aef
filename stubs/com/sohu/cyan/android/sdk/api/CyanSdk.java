/*
 * Stand-in for com.sohu.cyan.android.sdk.api.CyanSdk of the Sohu Changyan (Cyan) comment SDK,
 * which no registry serves. Written from the app's calls only. Instead of the Changyan cloud it
 * keeps topics, comments, likes and the signed-in account in memory for the running app, and
 * answers every request on the main thread as the SDK does. The checked exceptions are the ones
 * the app's callers catch.
 */
package com.sohu.cyan.android.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.entity.Passport;
import com.sohu.cyan.android.sdk.entity.ReplySendComment;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.CommentActionResp;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicCountResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.sohu.cyan.android.sdk.http.response.UserCommentResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CyanSdk {

	public enum CommentActionType {
		/** Like a comment: its support_count goes up by one, once per account. */
		DING
	}

	private static final int CE_BAD_PARAM = 10002;
	private static final int CE_NO_TOPIC = 10003;
	private static final int CE_NO_COMMENT = 10004;
	private static final int CE_DONE_BEFORE = 10005;

	private static CyanSdk sInstance;

	private static class Topic {
		long id;
		String sourceId;
		String url;
		String title;
		/** Newest first. */
		final List<Comment> comments = new ArrayList<Comment>();
	}

	private final Map<Long, Topic> mTopics = new HashMap<Long, Topic>();
	/** Each comment id with the topic it belongs to. */
	private final Map<Long, Topic> mCommentTopics = new HashMap<Long, Topic>();
	/** Each account (isv_refer_id) with the ids of its comments, oldest first. */
	private final Map<String, List<Long>> mUserComments = new HashMap<String, List<Long>>();
	/** "account/comment id" of every like. */
	private final Set<String> mLikes = new HashSet<String>();
	private long mNextTopicId = 1;
	private long mNextCommentId = 1;
	private AccountInfo mAccount;

	private CyanSdk() {
	}

	public static synchronized CyanSdk getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new CyanSdk();
		}
		return sInstance;
	}

	/** The session cookie of the signed-in account, or null when nobody is signed in. */
	public static synchronized String getCookie() {
		if (sInstance == null || sInstance.mAccount == null) {
			return null;
		}
		return "cy_isv_refer_id=" + sInstance.mAccount.isv_refer_id;
	}

	/** Signs the app's user in; comments and likes are then written under isv_refer_id. */
	public void setAccountInfo(AccountInfo accountInfo, final CallBack callBack) {
		final CyanException error;
		synchronized (this) {
			if (accountInfo == null || isEmpty(accountInfo.isv_refer_id)) {
				error = new CyanException(CE_BAD_PARAM, "isv_refer_id is empty");
			} else {
				AccountInfo account = new AccountInfo();
				account.isv_refer_id = accountInfo.isv_refer_id;
				account.nickname = accountInfo.nickname;
				account.img_url = accountInfo.img_url;
				mAccount = account;
				error = null;
			}
		}
		if (callBack != null) {
			post(new Runnable() {
				@Override
				public void run() {
					if (error == null) {
						callBack.success();
					} else {
						callBack.error(error);
					}
				}
			});
		}
	}

	public synchronized void logOut() throws CyanException {
		mAccount = null;
	}

	/**
	 * Finds the topic by its source id (or by its url when there is no source id) and creates it
	 * the first time. The answer carries the topic's id and its newest pageSize comments.
	 */
	public void loadTopic(String topicSourceId, String topicUrl, String topicTitle, String topicCategoryId,
			int pageSize, int hotSize, String orderBy, String scope, int depth, int subSize,
			CyanRequestListener<TopicLoadResp> listener) {
		synchronized (this) {
			if (isEmpty(topicSourceId) && isEmpty(topicUrl)) {
				fail(listener, new CyanException(CE_BAD_PARAM, "topic_source_id and topic_url are empty"));
				return;
			}
			Topic topic = findTopic(topicSourceId, topicUrl);
			if (topic == null) {
				topic = new Topic();
				topic.id = mNextTopicId++;
				topic.sourceId = topicSourceId;
				mTopics.put(topic.id, topic);
			}
			if (isEmpty(topic.url) && !isEmpty(topicUrl)) {
				topic.url = topicUrl;
			}
			if (isEmpty(topic.title) && !isEmpty(topicTitle)) {
				topic.title = topicTitle;
			}
			TopicLoadResp resp = new TopicLoadResp();
			resp.topic_id = topic.id;
			resp.comments = new ArrayList<Comment>();
			if (pageSize > 0) {
				for (Comment comment : page(topic.comments, pageSize, 1)) {
					resp.comments.add(copy(comment, true));
				}
			}
			succeed(listener, resp);
		}
	}

	/** Counts the comments of a topic, replies included. */
	public void getCommentCount(String topicUrl, String topicSourceId, long topicId,
			CyanRequestListener<TopicCountResp> listener) {
		synchronized (this) {
			Topic topic = mTopics.get(topicId);
			if (topic == null && !(isEmpty(topicSourceId) && isEmpty(topicUrl))) {
				topic = findTopic(topicSourceId, topicUrl);
			}
			if (topic == null) {
				fail(listener, new CyanException(CE_NO_TOPIC, "topic not found"));
				return;
			}
			TopicCountResp resp = new TopicCountResp();
			resp.count = topic.comments.size();
			succeed(listener, resp);
		}
	}

	/** Page pageNo (from 1) of the topic's comments, newest first, pageSize to a page. */
	public void getTopicComments(long topicId, int pageSize, int pageNo, String orderBy, String scope,
			int depth, int subSize, CyanRequestListener<TopicCommentsResp> listener) {
		synchronized (this) {
			Topic topic = mTopics.get(topicId);
			if (topic == null) {
				fail(listener, new CyanException(CE_NO_TOPIC, "topic not found"));
				return;
			}
			if (pageSize <= 0 || pageNo <= 0) {
				fail(listener, new CyanException(CE_BAD_PARAM, "bad page"));
				return;
			}
			TopicCommentsResp resp = new TopicCommentsResp();
			resp.topic_id = topic.id;
			resp.comments = new ArrayList<Comment>();
			for (Comment comment : page(topic.comments, pageSize, pageNo)) {
				resp.comments.add(copy(comment, true));
			}
			succeed(listener, resp);
		}
	}

	/**
	 * Adds a comment of the signed-in account to the topic; replyId is the comment answered, or 0.
	 * Throws CE_NOT_LOGIN when nobody is signed in.
	 */
	public void submitComment(long topicId, String content, long replyId, String attachmentUrl, int cmtSpSize,
			float score, String metadata, CyanRequestListener<SubmitResp> listener) throws CyanException {
		synchronized (this) {
			AccountInfo account = signedIn();
			Topic topic = mTopics.get(topicId);
			if (topic == null) {
				fail(listener, new CyanException(CE_NO_TOPIC, "topic not found"));
				return;
			}
			if (isEmpty(content) || content.trim().length() == 0) {
				fail(listener, new CyanException(CE_BAD_PARAM, "content is empty"));
				return;
			}
			Comment parent = null;
			if (replyId != 0) {
				if (mCommentTopics.get(replyId) != topic) {
					fail(listener, new CyanException(CE_NO_COMMENT, "reply_id not found"));
					return;
				}
				parent = findComment(topic, replyId);
			}
			Comment comment = new Comment();
			comment.comment_id = mNextCommentId++;
			comment.content = content;
			comment.create_time = System.currentTimeMillis();
			comment.passport = new Passport();
			comment.passport.nickname = account.nickname;
			comment.passport.img_url = account.img_url;
			if (parent != null) {
				comment.comments.add(copy(parent, false));
				for (Comment replied : parent.comments) {
					comment.comments.add(copy(replied, false));
				}
			}
			topic.comments.add(0, comment);
			mCommentTopics.put(comment.comment_id, topic);
			List<Long> mine = mUserComments.get(account.isv_refer_id);
			if (mine == null) {
				mine = new ArrayList<Long>();
				mUserComments.put(account.isv_refer_id, mine);
			}
			mine.add(comment.comment_id);
			succeed(listener, new SubmitResp());
		}
	}

	/** DING likes the comment for the signed-in account. Throws CE_NOT_LOGIN when nobody is signed in. */
	public void commentAction(long topicId, long commentId, CommentActionType type,
			CyanRequestListener<CommentActionResp> listener) throws CyanException {
		synchronized (this) {
			AccountInfo account = signedIn();
			Topic topic = mTopics.get(topicId);
			if (topic == null) {
				fail(listener, new CyanException(CE_NO_TOPIC, "topic not found"));
				return;
			}
			if (mCommentTopics.get(commentId) != topic) {
				fail(listener, new CyanException(CE_NO_COMMENT, "comment not found"));
				return;
			}
			if (type == CommentActionType.DING) {
				if (!mLikes.add(account.isv_refer_id + "/" + commentId)) {
					fail(listener, new CyanException(CE_DONE_BEFORE, "already liked"));
					return;
				}
				findComment(topic, commentId).support_count++;
			}
			succeed(listener, new CommentActionResp());
		}
	}

	/**
	 * Page pageNo (from 1) of the signed-in account's comments, newest first. Throws CE_NOT_LOGIN
	 * when nobody is signed in.
	 */
	public void getUserComments(int pageNo, int pageSize, CyanRequestListener<UserCommentResp> listener)
			throws CyanException {
		synchronized (this) {
			AccountInfo account = signedIn();
			if (pageSize <= 0 || pageNo <= 0) {
				fail(listener, new CyanException(CE_BAD_PARAM, "bad page"));
				return;
			}
			List<ReplySendComment> all = new ArrayList<ReplySendComment>();
			List<Long> mine = mUserComments.get(account.isv_refer_id);
			if (mine != null) {
				for (int i = mine.size() - 1; i >= 0; i--) {
					Topic topic = mCommentTopics.get(mine.get(i));
					Comment comment = findComment(topic, mine.get(i));
					all.add(new ReplySendComment(topic.title, topic.url, copy(comment, false)));
				}
			}
			UserCommentResp resp = new UserCommentResp();
			resp.comments = new ArrayList<ReplySendComment>(page(all, pageSize, pageNo));
			succeed(listener, resp);
		}
	}

	private AccountInfo signedIn() throws CyanException {
		if (mAccount == null) {
			throw new CyanException(CyanException.CE_NOT_LOGIN, "user not logged in");
		}
		return mAccount;
	}

	private Topic findTopic(String topicSourceId, String topicUrl) {
		for (Topic topic : mTopics.values()) {
			if (!isEmpty(topicSourceId) ? topicSourceId.equals(topic.sourceId)
					: isEmpty(topic.sourceId) && topicUrl.equals(topic.url)) {
				return topic;
			}
		}
		return null;
	}

	private static Comment findComment(Topic topic, long commentId) {
		for (Comment comment : topic.comments) {
			if (comment.comment_id == commentId) {
				return comment;
			}
		}
		return null;
	}

	private static <E> List<E> page(List<E> all, int pageSize, int pageNo) {
		long from = (long) (pageNo - 1) * pageSize;
		if (from >= all.size()) {
			return new ArrayList<E>();
		}
		return all.subList((int) from, (int) Math.min(all.size(), from + pageSize));
	}

	/**
	 * Answers carry copies, as parsed from a server reply; the store keeps its own objects. The
	 * replied-to comments are copied with withReplied.
	 */
	private static Comment copy(Comment comment, boolean withReplied) {
		Comment c = new Comment();
		c.comment_id = comment.comment_id;
		c.content = comment.content;
		c.create_time = comment.create_time;
		c.support_count = comment.support_count;
		c.ip_location = comment.ip_location;
		if (comment.passport != null) {
			c.passport = new Passport();
			c.passport.nickname = comment.passport.nickname;
			c.passport.img_url = comment.passport.img_url;
		}
		if (withReplied) {
			for (Comment replied : comment.comments) {
				c.comments.add(copy(replied, false));
			}
		}
		return c;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	private static <T> void succeed(final CyanRequestListener<T> listener, final T response) {
		if (listener != null) {
			post(new Runnable() {
				@Override
				public void run() {
					listener.onRequestSucceeded(response);
				}
			});
		}
	}

	private static void fail(final CyanRequestListener<?> listener, final CyanException e) {
		if (listener != null) {
			post(new Runnable() {
				@Override
				public void run() {
					listener.onRequestFailed(e);
				}
			});
		}
	}

	private static void post(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
