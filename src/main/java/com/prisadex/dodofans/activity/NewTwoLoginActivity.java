package com.prisadex.dodofans.activity;

import com.prisadex.dodofans.R;

/**
 * 登录(已选"随便看看"后, 需要登录时打开): 与 NewOneLoginActivity 相同, 但可直接关闭, 不再提供"随便看看"
 * skip: 登录后首页要打开的 fragmentnum, 666 时按默认
 */
public class NewTwoLoginActivity extends NewOneLoginActivity {

    @Override
    protected int layout() {
        return R.layout.activity_new_two_login;
    }

    @Override
    protected boolean browseOffered() {
        return false;
    }
}
