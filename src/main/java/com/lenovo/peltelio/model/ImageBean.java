package com.lenovo.peltelio.model;

/**
 * An image of the picker grid, handed to ChoseImageListener when it is picked or unpicked.
 */
public class ImageBean {

}
