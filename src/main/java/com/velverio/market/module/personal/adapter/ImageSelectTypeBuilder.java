/*
 * Chooses the bindable row class for image-grid items, so one list can mix an add-image cell with
 * cells that show chosen pictures.
 */
package com.velverio.market.module.personal.adapter;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import io.nlopez.smartadapters.builders.DefaultBindableLayoutBuilder;
import io.nlopez.smartadapters.utils.Mapper;
import io.nlopez.smartadapters.views.BindableLayout;

public class ImageSelectTypeBuilder extends DefaultBindableLayoutBuilder {

    @Override
    public Class<? extends BindableLayout> viewType(@NonNull Object item, int position, @NonNull Mapper mapping) {
        //判断添加图片的item和已经有图片的item
        if (item instanceof String) {
            String path = (String) item;
            // An empty string stands for the add-image slot, and any other string is treated as a
            // picture path.
            if (TextUtils.isEmpty(path)) {
                return AddImageAdapter.class;
            } else {
                return GridViewImageAdapter.class;
            }
        }

        // Items that are not strings keep the default mapping.
        return super.viewType(item, position, mapping);
    }

    //允许多建映射
    @Override
    public boolean allowsMultimapping() {
        return true;
    }
}
