/*
 * A Glide module that makes image decoding prefer ARGB_8888, which uses four bytes per pixel with
 * full alpha, and registers no custom components.
 */
package com.mivorio.dev703525.app768858;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

/**
 * This class makes Glide prefer the ARGB_8888 format when decoding images
 */
public class GlideConfiguration implements com.bumptech.glide.module.GlideModule
{
    @Override
    public void applyOptions(Context context, GlideBuilder builder)
    {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, Glide glide)
    {
    }
}
