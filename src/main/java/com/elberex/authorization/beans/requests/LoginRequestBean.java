/*
 * Typed base bean whose success payload is a LoginBean, with Object as the second argument.
 */
package com.elberex.authorization.beans.requests;

import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.data.api.LoginBean;

public class LoginRequestBean extends BaseElberexBean<LoginBean, Object> {
}
