/*
 * Navigation contract: show a new fragment, optionally with an animation id, or pop back with a
 * Bundle.
 */
package com.torrevik.project.inter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public interface FragmentRedirecter {

    public void redirectByAnim(Fragment newFrag,int anim);

    public void redirect(Fragment newFrag);

    public void popBack(Bundle bundle);

}
