/*
 * Plain mutable holder pairing a name with an int imgres, both public and also reachable through
 * getters and setters; the no-argument constructor leaves name null and imgres 0.
 */
package com.braterix.www.sharefly.model;

public class TabtoolBean {
    public String name;
    public int imgres;

    public TabtoolBean() {
    }

    public TabtoolBean(String name, int imgres) {
        this.name = name;
        this.imgres = imgres;
    }

    public int getImgres() {

        return imgres;
    }

    public String getName() {
        return name;
    }

    public void setImgres(int imgres) {
        this.imgres = imgres;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "TabtoolBean{" +
                "name='" + name + '\'' +
                ", imgres=" + imgres +
                '}';
    }
}
