// Stand-in for Umeng push (com.umeng.message; the served push SDK needs Umeng's servers): keeps the
// tags added on this device.
package com.umeng.message.tag;

import com.umeng.message.common.inter.ITagManager;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class TagManager implements ITagManager {
    private final Set<String> tags = new LinkedHashSet<>();

    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    public void addTags(TCallBack callBack, String... added) {
        tags.addAll(Arrays.asList(added));
        callBack.onMessage(true, new ITagManager.Result(getTags()));
    }

    public String[] getTags() {
        return tags.toArray(new String[0]);
    }
}
