/*
 * Pairs a GL texture id with a width and height. RendererUtils creates, replaces and deletes the
 * texture, and Photo keeps only the id and size. A texture id of -1 means no texture, as after
 * release.
 */
package com.velvavio.generalplayer.gl;

import android.graphics.Bitmap;

public class Photo {
    private int textureId = -1;
    private int width, height;

    public Photo(int textId, int width, int height) {
        this.textureId = textId;
        this.width = width;
        this.height = height;
    }

    public static Photo create(int width, int height) {
        final int textId = RendererUtils.createTexture();
        return new Photo(textId, width, height);
    }

    public static Photo fromBitmap(Bitmap bitmap) {
        // A null bitmap gives a null Photo, and no texture is created.
        if (bitmap == null) return null;
        int textId = RendererUtils.createTextureFromBitmap(bitmap);
        return new Photo(textId, bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * The old texture is deleted and a fresh one is made, so its contents are lost; only the
     * stored size reflects the new dimensions.
     */
    public void resize(int width, int height) {
        this.width = width;
        this.height = height;
        RendererUtils.deleteTexture(this.textureId);
        this.textureId = RendererUtils.createTexture();
    }

    public void release() {
        RendererUtils.deleteTexture(textureId);
        textureId = -1;
    }

    public int getHeight() {
        return height;
    }

    public int getTextureId() {
        return textureId;
    }

    /**
     * The id returned by updateTexture may differ from the old one, so callers must re-read
     * getTextureId. The bitmap must not be null.
     */
    public void uploadBitmap(Bitmap bitmap) {
        textureId = RendererUtils.updateTexture(textureId, bitmap);
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
    }

    /**
     * Only the stored size changes; the texture is left as it is.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }
}
