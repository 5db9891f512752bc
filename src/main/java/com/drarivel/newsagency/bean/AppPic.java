package com.drarivel.newsagency.bean;

/**
 * Answer bean of a server call no screen reads.
 */
public class AppPic {
}
