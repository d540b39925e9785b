package com.lenovo.peltelio.model;

import android.content.ContentValues;

/**
 * Base of the beans that are stored as one table row.
 */
public abstract class AbstractBean {

    /**
     * Keys are the column names of the bean's table.
     */
    public abstract ContentValues toContentValues();

}
