/*
 * OrmLite persister that stores a Key column as its string and reads the string back into a Key.
 */
package com.elberex.downloadable;

import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.StringType;

/**
 * Stores a Key as its string.
 */
public class KeyPersister extends StringType {
    /**
     * One shared instance, since OrmLite gets custom persisters through getSingleton.
     */
    private static final KeyPersister SINGLETON = new KeyPersister();

    private KeyPersister() {
        super(SqlType.STRING, new Class<?>[]{Key.class});
    }

    public static KeyPersister getSingleton() {
        return SINGLETON;
    }

    @Override
    public Object javaToSqlArg(FieldType fieldType, Object javaObject) {
        return javaObject.toString();
    }

    @Override
    public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos) {
        return new Key((String) sqlArg);
    }
}
