package com.mivorio.dev703525.app768858;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

/**
 * This class makes Glide prefer the ARGB_8888 format when decoding images
 */
public class GlideConfiguration implements com.bumptech.glide.d.a
{
    @Override
    public void a(f_2 builder)
    {
        // Prefers ARGB_8888 decoding for better colour quality, at the cost of more memory.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
