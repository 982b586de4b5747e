// Stand-in for Umeng analytics' MobclickAgent: an analytics service, not used here; every call
// does nothing.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {

    private MobclickAgent() { }

    public static void onResume(Context context) { }

    public static void onPause(Context context) { }

    public static void onError(Context context) { }
}
