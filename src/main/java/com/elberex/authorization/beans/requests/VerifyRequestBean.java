/*
 * Typed base bean whose success payload is a VerifyBean, with Object second.
 */
package com.elberex.authorization.beans.requests;

import com.elberex.authorization.beans.VerifyBean;
import com.elberex.core.data.api.BaseElberexBean;

public class VerifyRequestBean extends BaseElberexBean<VerifyBean, Object> {
}
