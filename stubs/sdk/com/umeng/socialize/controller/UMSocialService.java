/*
 * Stand-in for Umeng's social share SDK: the share service of one descriptor. The app keeps it
 * but shares nothing through it, so it has no operation and opens no share board.
 */
package com.umeng.socialize.controller;

public interface UMSocialService {
}
