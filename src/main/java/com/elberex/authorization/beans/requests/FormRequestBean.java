/*
 * Typed base bean: its success payload is a FormDto, and its second type argument is a list of
 * form field errors.
 */
package com.elberex.authorization.beans.requests;

import com.elberex.authorization.beans.FormDto;
import com.elberex.authorization.beans.FormFieldErrorDto;
import com.elberex.core.data.api.BaseElberexBean;

import java.util.List;

public class FormRequestBean extends BaseElberexBean<FormDto, List<FormFieldErrorDto>> {
}
