package com.prisadex.dodofans.model;

/** Ads section of a brand detail reply; no caller reads its content. */
public class Ads {
}
