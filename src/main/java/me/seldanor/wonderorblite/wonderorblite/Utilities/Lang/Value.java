/*
 * Holds a message default as either one string or a list of strings; the isList flag set by the
 * chosen constructor decides which one getValue returns, and the other field stays null.
 */
package me.seldanor.wonderorblite.wonderorblite.Utilities.Lang;

import java.util.List;

public class Value {

    private String stringValue;
    private List<String> stringList;
    private boolean isList;

    public Value(String s) {
        this.stringValue = s;
        this.isList = false;
    }

    public Value(List<String> stringList) {
        this.stringList = stringList;
        this.isList = true;
    }

    public Object getValue() {
        if(isList) {
            return stringList;
        }else {
            return stringValue;
        }
    }

    public boolean isList() {
        return this.isList;
    }

}
