/*
 * Tab fragment whose only member, setTabIndex, does nothing.
 */
package com.prisadex.dodofans.fragment;

public class SubscribeFragment extends BaseFragment{

	@Override
	public void setTabIndex(int index) {


	}

}
