/*
 * Stand-in for the Umeng push SDK 3.x (com.umeng.message.common.inter.ITagManager), which no
 * registry serves: the result a tag call hands to TagManager.TCallBack.
 */
package com.umeng.message.common.inter;

public interface ITagManager {

    /** Outcome of one tag call: "ok" or "fail", and how many more tags the device may add. */
    class Result {
        public String status;
        public int remain;

        public Result(String status, int remain) {
            this.status = status;
            this.remain = remain;
        }

        @Override
        public String toString() {
            return "Result{status=" + status + ", remain=" + remain + "}";
        }
    }
}
