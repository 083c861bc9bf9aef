/*
 * Declares two no-argument void callbacks for an implementing class to supply.
 */
package com.torrevik.project.inter;

public interface ActivityInterface {

    public void clearFragmentBackStack();

    public void matchRemindNotifyDataSetChanged();

}
