package com.selririx.mvf.db;

/**
 * Creates the IDataBase implementation named by its class name (R.string.dbname).
 */
public class DatabaseFactory {

    public static IDataBase createDataBase(String className) {
        try {
            return (IDataBase) Class.forName(className).newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Cannot create database " + className, e);
        }
    }
}
