/*
 * Typed base bean whose success payload is a LicenseBean, with Object as the second type argument.
 */
package com.elberex.authorization.beans.requests;

import com.elberex.authorization.beans.LicenseBean;
import com.elberex.core.data.api.BaseElberexBean;

public class LicenseRequestBean extends BaseElberexBean<LicenseBean, Object> {
}
