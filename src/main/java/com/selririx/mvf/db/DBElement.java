/*
 * Pairs a column type with a name; equals treats two elements as equal when both name and type
 * match ignoring case, so type "TEXT" with name "id" equals type "text" with name "ID".
 */
package com.selririx.mvf.db;

public class DBElement {
    private String name;
    private String type;

    public DBElement(String type, String name) {
        this.name = name;
        this.type = type;
    }

    @Override
    public boolean equals(Object other) {
        return (other instanceof DBElement) && this.name.equalsIgnoreCase(((DBElement) other).name) && this.type.equalsIgnoreCase(((DBElement) other).type);
    }

    public String getName() {
        return this.name;
    }

    public String getType() {
        return this.type;
    }
}
