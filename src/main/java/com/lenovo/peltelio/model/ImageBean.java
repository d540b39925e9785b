/*
 * Wraps the file path of one grid image; the path is all that identifies it.
 */
package com.lenovo.peltelio.model;

/**
 * An image of the picker grid, handed to ChoseImageListener when it is picked or unpicked.
 */
public class ImageBean {

    private String path;

    public ImageBean(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
