/*
 * Plain holder of a new-code flag and a resend time, both public mutable fields.
 */
package com.elberex.authorization.beans;

public class VerifyBean {
    public boolean is_new_code;
    public long resend_time;
}
