// Stand-in for Umeng push (com.umeng.message; the served push SDK needs Umeng's servers).
package com.umeng.message.common.inter;

public interface ITagManager {
    /** The outcome of a tag request: the tags the device has after it. */
    class Result {
        public final String[] tags;

        public Result(String[] tags) {
            this.tags = tags;
        }
    }
}
