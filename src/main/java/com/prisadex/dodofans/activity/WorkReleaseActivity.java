package com.prisadex.dodofans.activity;

/**
 * 视频作品-发布 from the main screen's publish button: the same publish form as MyReleaseActivity, which reads the
 * very bundle NewMainActivity and HuoDongFaBuAcitvity send (filPath, type, titleName, ifs, activityId, activityName)
 * and answers 6001 once the work is published.
 */
public class WorkReleaseActivity extends MyReleaseActivity {
}
