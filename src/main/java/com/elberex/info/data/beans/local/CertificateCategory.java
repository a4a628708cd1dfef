/*
 * Categories a certificate belongs to, stored serialized by Certificate.
 */
package com.elberex.info.data.beans.local;

public enum CertificateCategory {
    TRAININGS,
    TESTS
}
