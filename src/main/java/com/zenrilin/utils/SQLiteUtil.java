/*
 * Exposes one shared instance, built lazily on the first getInstance call; the private constructor
 * blocks other creation.
 */
package com.zenrilin.utils;

public  class SQLiteUtil {

    private static SQLiteUtil instance;

    private SQLiteUtil() {

    }


    public static SQLiteUtil getInstance() {
        if (instance == null) {
            // The second null check inside the lock keeps racing threads from building two
            // instances.
            synchronized (SQLiteUtil.class) {
                if (instance == null) {
                    instance = new SQLiteUtil();
                }
            }
        }
        return instance;
    }


    public void addContacts() {

    }

    public void updateContacts() {

    }

    public void deleteContacts() {

    }

}
