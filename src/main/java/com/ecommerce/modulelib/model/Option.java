/*
 * Pairs an integer value with a name, using plain getters and setters and no checks.
 */
package com.ecommerce.modulelib.model;

public class Option {
    private int value;
    private String name;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public void setName(String name){
        this.name = name;
    }

    public String getName(){
        return this.name;
    }
}
