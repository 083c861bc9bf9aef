/*
 * Holds a single comment input box. onCreateView inflates the layout through baseInit and finds
 * the EditText; after that, getCommet reads its trimmed text and cleanCommet empties it.
 */
package com.torrevik.project.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.torrevik.project.R;

public class ArticleWriteCommentFragment extends BaseFragment{

	private InputMethodManager inputMethodManager;
    private EditText editText;

	
	/**
	 * Null until onCreateView has run; setEditText replaces the box that getCommet and cleanCommet
	 * act on.
	 */
	public EditText getEditText() {
		return editText;
	}


	public void setEditText(EditText editText) {
		this.editText = editText;
	}
	public static final ArticleWriteCommentFragment newInstance() {
		ArticleWriteCommentFragment af = new ArticleWriteCommentFragment();
		return af;
	}
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		baseInit( R.layout.fragment_article_write_comment);
		initView();
		return fragmentView;
	}


	private void initView() {
		editText = (EditText) fragmentView.findViewById(R.id.comment_content_et);
		inputMethodManager=(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
    public void initData(boolean isRefresh) {
    }
	
	/**
	 * Leading and trailing whitespace is dropped, e.g. "  hi \n" gives "hi", and a box holding
	 * only whitespace gives "".
	 */
	public String getCommet(){
		String commet = editText.getText().toString().trim();
		return commet;
	}
	public void cleanCommet(){
		editText.setText("");
	}
}
