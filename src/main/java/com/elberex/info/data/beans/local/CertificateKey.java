/*
 * Immutable identity of a certificate, made of its concrete class, id and title. Instances come
 * only from the of factories, which take the parts directly, resolve the class by name, or read
 * them from a Certificate.
 */
package com.elberex.info.data.beans.local;

public class CertificateKey {

    public final Class<? extends Certificate> dataClass;
    public final int id;
    public final String title;

    public static CertificateKey of(Class<? extends Certificate> dataClass, int id, String title) {
        return new CertificateKey(dataClass, id, title);
    }

    /**
     * Resolves the class by name; on ClassNotFoundException it prints the stack trace and returns
     * null. The cast is unchecked, so a class that is not a Certificate is not rejected here.
     */
    public static CertificateKey of(String className, int id, String title) {
        try {
            Class<? extends Certificate> dataClass = (Class<? extends Certificate>) Class.forName(className);
            return new CertificateKey(dataClass, id, title);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static CertificateKey of(Class<? extends Certificate> dataClass, int id){
        // Fills the title with a fixed literal instead of a real title.
        return new CertificateKey(dataClass, id, "qwerasdfzxcv");
    }

    /**
     * Takes the title the certificate currently holds.
     */
    public static CertificateKey of(Certificate certificate) {
        return of(certificate, certificate.getTitle());
    }

    public static CertificateKey of(Certificate certificate, String title){
        Class<? extends Certificate> dataClass = certificate.getClass();
        if (dataClass == null) {
            return null;
        }
        return new CertificateKey(dataClass, certificate.getId(), title);
    }

    private CertificateKey(Class<? extends Certificate> dataClass, int id, String title) {
        this.dataClass = dataClass;
        this.id = id;
        this.title = title;
    }
}
