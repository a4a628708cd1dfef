package com.elberex.authorization.beans;

import com.elberex.core.data.api.BaseElberexBean;

/**
 * Extends the raw BaseElberexBean, without type arguments.
 */
public class LicenseBean extends BaseElberexBean {
    public String license;
}
