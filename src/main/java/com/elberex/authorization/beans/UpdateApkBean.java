/*
 * Plain holder with public mutable fields for a url, a file size and a description.
 */
package com.elberex.authorization.beans;

public class UpdateApkBean {
    public String url;
    public long filesize;
    public String description;
}
