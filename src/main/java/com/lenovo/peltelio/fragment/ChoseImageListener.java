/*
 * Callback for image choosing: one call when an image is chosen and one when that choice is
 * withdrawn.
 */
package com.lenovo.peltelio.fragment;

import com.lenovo.peltelio.model.ImageBean;

public interface ChoseImageListener {
    public void onSelected(ImageBean data);

    public void onCancelSelect(ImageBean data);
}
