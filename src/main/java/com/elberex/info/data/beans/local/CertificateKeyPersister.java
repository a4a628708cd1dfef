/*
 * ORMLite persister that stores a CertificateKey as one string column holding the class name, id
 * and title separated by single spaces, and parses that string back into a key on read. Null keys
 * and null column values both map to null.
 */
package com.elberex.info.data.beans.local;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.StringType;

public class CertificateKeyPersister extends StringType {

    /**
     * Shared instance returned by getSingleton, which ORMLite calls to obtain the persister.
     */
    private static CertificateKeyPersister sInstance = new CertificateKeyPersister();

    public static CertificateKeyPersister getSingleton() {
        return sInstance;
    }

    public CertificateKeyPersister() {
        super(SqlType.STRING, new Class[]{CertificateKey.class});
    }

    @Override
    public Object javaToSqlArg(FieldType fieldType, Object javaObject) {
        CertificateKey key = (CertificateKey) javaObject;
        return key != null ? getStringFromKey(key) : null;
    }

    @Override
    public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) {
        return sqlArg != null ? getKeyFromString((String) sqlArg) : null;
    }

    private String getStringFromKey(CertificateKey key) {
        // For example, class com.a.Cert with id 5 and title Fire safety gives "com.a.Cert 5 Fire
        // safety".
        return key.dataClass.getCanonicalName() + " " +  key.id + " " + key.title;
    }

    private CertificateKey getKeyFromString(String string) {
        // the title is the last part and may itself contain spaces
        String[] parts = string.split(" ", 3);
        // Fewer than three parts yields null. A non-numeric id makes Integer.valueOf throw
        // NumberFormatException, and an unknown class name yields null through CertificateKey.of.
        if (parts.length > 2) {
            String className = parts[0];
            int id = Integer.valueOf(parts[1]);
            String title = parts[2];
            return CertificateKey.of(className, id, title);
        }
        return null;
    }
}
