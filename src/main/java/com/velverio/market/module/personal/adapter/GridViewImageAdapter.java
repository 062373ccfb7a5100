/*
 * One picture cell in a picture grid. bind decodes the image at the given file path, downsampled,
 * and wires the delete button to report ACTION_DELETE to the adapter's item-action listener.
 */
package com.velverio.market.module.personal.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.velverio.market.R;

import io.nlopez.smartadapters.views.BindableFrameLayout;

/** A chosen picture (a file path) of a picture grid with its delete button (ACTION_DELETE). */
public class GridViewImageAdapter extends BindableFrameLayout<String> {
    public static final int ACTION_DELETE = 2;

    public GridViewImageAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_grid_image;
    }

    @Override
    public void bind(String path) {
        ImageView iv = (ImageView) findViewById(R.id.iv_grid_image);
        BitmapFactory.Options o = new BitmapFactory.Options();
        // A sample size of 4 decodes a quarter of the width and height, one sixteenth of the
        // pixels: for example, a 4000x3000 file becomes 1000x750.
        o.inSampleSize = 4;
        iv.setImageBitmap(BitmapFactory.decodeFile(path, o));
        findViewById(R.id.iv_grid_image_delete).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reported as 2, which listeners tell apart from AddImageAdapter's ACTION_ADD of
                // 1.
                notifyItemAction(ACTION_DELETE);
            }
        });
    }
}
