/*
 * Plain city holder whose toString gives the name, so string conversions show just the name.
 */
package com.elberex.authorization.beans;

public class CityBean {
    public int id;
    public String name;

    @Override
    public String toString() {
        return name;
    }
}
