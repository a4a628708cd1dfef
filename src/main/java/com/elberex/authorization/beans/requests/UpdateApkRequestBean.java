/*
 * Typed base bean whose success payload is an UpdateApkBean, with Object as the second type
 * argument.
 */
package com.elberex.authorization.beans.requests;

import com.elberex.authorization.beans.UpdateApkBean;
import com.elberex.core.data.api.BaseElberexBean;

public class UpdateApkRequestBean extends BaseElberexBean<UpdateApkBean, Object> {
}
