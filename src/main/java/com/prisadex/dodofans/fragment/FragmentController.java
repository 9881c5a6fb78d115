package com.prisadex.dodofans.fragment;

/**
 * Fragment管理：旧主界面 MainActivity 把它声明为字段（controller），但切换Fragment在 MainActivity.showFragment
 * 里自己完成，没有调用这里的任何成员。
 */
public class FragmentController {

}
