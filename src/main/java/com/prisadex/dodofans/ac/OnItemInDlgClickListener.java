/*
 * Callback that receives the position of a clicked item; implementers decide what to do with it.
 */
package com.prisadex.dodofans.ac;

public interface OnItemInDlgClickListener {
    /**
     * 当item点击的时候返回信息
     */
    public void onItemClick(int position);
}
