/*
 * One callback receiving a String tag that identifies which call arrived.
 */
package com.torrevik.project.inter;

/**
 * <p>用于Android与JS之间进行交互的回调接口</p>
 */
public interface WebViewJavaScriptFunction {

  void onJsFunctionCalled(String tag);
}
