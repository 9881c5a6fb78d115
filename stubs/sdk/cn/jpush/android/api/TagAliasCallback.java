package cn.jpush.android.api;

import java.util.Set;

/**
 * Stand-in for the JPush push SDK (a push service, not rebuilt here): the answer to setAliasAndTags.
 */
public interface TagAliasCallback {
	void gotResult(int code, String alias, Set<String> tags);
}
