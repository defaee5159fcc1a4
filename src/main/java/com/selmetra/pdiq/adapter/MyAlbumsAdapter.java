/*
 * Binds AlbumBean items to rows showing album name, author and a cover image loaded with Glide.
 * The cover comes from the item's image path when that path names an existing file, otherwise from
 * a bundled default drawable. Both branches center-crop and then round the image, so every row's
 * cover has the same shape.
 */
package com.selmetra.pdiq.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.bean.AlbumBean;
import com.selmetra.pdiq.utils.GlideRoundTransform;

import java.io.File;
import java.util.List;

public class MyAlbumsAdapter extends BaseQuickAdapter<AlbumBean, BaseViewHolder> {

    private List<AlbumBean> data;

    public MyAlbumsAdapter(int layoutResId, @Nullable List<AlbumBean> data) {
        super(layoutResId, data);
        this.data = data;
    }


    @Override
    protected void convert(BaseViewHolder helper, AlbumBean item) {
        helper.setText(R.id.tv_music_name, item.getName());//设置专辑名字
        helper.setText(R.id.tv_music_author, item.getAuthor());//设置专辑作者
        ImageView iv_music_photo = helper.getView(R.id.iv_music_photo);
        String cover = item.getImg();
        // A null or missing path goes straight to the default image, so Glide never tries a file
        // that isn't there; the placeholder and error images still cover a file that exists but
        // fails to load.
        if (cover != null && new File(cover).exists()) {
            Glide.with(MyApplication.getContext()).load(cover).placeholder(R.drawable.music_photo_demo)
                    .error(R.drawable.music_photo_demo)
                    .bitmapTransform(new CenterCrop(MyApplication.getContext()),
                            new GlideRoundTransform(MyApplication.getContext()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade().into(iv_music_photo);
        } else {
            Glide.with(MyApplication.getContext()).load(R.drawable.music_photo_demo).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .bitmapTransform(new CenterCrop(MyApplication.getContext()), new GlideRoundTransform(MyApplication.getContext()))
                    .into(iv_music_photo);
        }
    }
}
