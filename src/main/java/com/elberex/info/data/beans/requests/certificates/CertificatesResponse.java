/*
 * Binds the shared response base to a Certificates payload and an Object second type.
 */
package com.elberex.info.data.beans.requests.certificates;

import com.elberex.core.data.api.BaseElberexBean;

public class CertificatesResponse extends BaseElberexBean<Certificates, Object> {
}
