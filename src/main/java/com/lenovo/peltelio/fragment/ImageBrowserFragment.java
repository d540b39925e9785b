/*
 * Shows one image in a zoomable TouchImageView. onCreate reads the file path from a
 * LeResourcesBean passed in the arguments. onCreateView attaches a tiled drawable for that file,
 * or shows an error picture when there is no path or the file does not exist.
 */
package com.lenovo.peltelio.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lenovo.peltelio.R;
import com.lenovo.peltelio.imagebrowse.TileBitmapDrawable;
import com.lenovo.peltelio.imagebrowse.TouchImageView;
import com.lenovo.peltelio.model.LeResourcesBean;
import com.lenovo.peltelio.utils.FileUtils;

public class ImageBrowserFragment extends LenovoFragment {
    private TouchImageView tiv = null;
    private String path = null;

    public ImageBrowserFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The fragment must be created with an arguments bundle, since args is used without a null
        // check; without the resource key, path stays null.
        if (args.containsKey("com.lenovo.peltelio.RESOURCE")) {
            LeResourcesBean data = args
                    .getParcelable("com.lenovo.peltelio.RESOURCE");
            path = data.getAbslutePath();
        } else {
            path = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(
                R.layout.fragment_image_browser, container, false);
        tiv = (TouchImageView) contentView.findViewById(R.id.touch_image_view);
        // An empty path and a path to a file that no longer exists both fall back to the pic_error
        // drawable.
        if (!TextUtils.isEmpty(path) && FileUtils.exist(path)) {
            TileBitmapDrawable.attachTileBitmapDrawable(tiv, path,
                    null, null);
        } else {
            tiv.setImageDrawable(this.getResources().getDrawable(
                    R.drawable.pic_error));
        }
        return contentView;
    }
}
