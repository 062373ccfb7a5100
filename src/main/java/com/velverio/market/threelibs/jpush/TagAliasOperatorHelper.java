package com.velverio.market.threelibs.jpush;

import android.content.Context;
import android.util.Log;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The device's push alias and tags for the public JPush SDK: each operation (action 1 add, 2 set, 3 delete,
 * 4 clean) is applied to the alias or the tag set and remembered by its sequence number. No push
 * service runs in this build, so nothing is sent on.
 */
public class TagAliasOperatorHelper {

    private static final int ACTION_ADD = 1;
    private static final int ACTION_SET = 2;
    private static final int ACTION_DELETE = 3;
    private static final int ACTION_CLEAN = 4;
    private static final String TAG = "TagAliasOperatorHelper";
    private static final TagAliasOperatorHelper instance = new TagAliasOperatorHelper();

    /** One alias or tag operation. */
    public static class TagAliasBean {
        public int action;
        public Set<String> tags;
        public String alias;
        public boolean isAliasAction;
    }

    private final Map<Integer, TagAliasBean> operations = new LinkedHashMap<>();
    private String alias = "";
    private final Set<String> tags = new HashSet<>();

    public static TagAliasOperatorHelper getInstance() {
        return instance;
    }

    public synchronized void handleAction(Context context, int sequence, TagAliasBean bean) {
        if (bean == null) {
            return;
        }
        operations.put(sequence, bean);
        if (bean.isAliasAction) {
            alias = bean.action == ACTION_DELETE || bean.action == ACTION_CLEAN || bean.alias == null ? "" : bean.alias;
        } else {
            if (bean.action == ACTION_SET || bean.action == ACTION_CLEAN) {
                tags.clear();
            }
            if (bean.tags != null) {
                if (bean.action == ACTION_DELETE) {
                    tags.removeAll(bean.tags);
                } else if (bean.action != ACTION_CLEAN) {
                    tags.addAll(bean.tags);
                }
            }
        }
        Log.d(TAG, "sequence " + sequence + ": alias=" + alias + " tags=" + tags);
    }

}
