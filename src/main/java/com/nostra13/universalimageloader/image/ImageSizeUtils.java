package com.nostra13.universalimageloader.image;

import android.opengl.GLES10;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Provide helper methods for compute desired bitmap size
 *
 */
public final class ImageSizeUtils
{
    
    /** Defines max image size for loading in memory */
    private static ImageSize maxSize;
    
    /**
     * Runs once at class load. The array starts at 0, so if the query writes nothing the bound
     * falls back to 2048. Larger reported sizes are kept, because Math.max only raises the value.
     */
    static
    {
        // get max texture size
        int[] maxTextureSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxTextureSize, 0);
        
        maxTextureSize[0] = Math.max(maxTextureSize[0], 2048);
        
        maxSize = new ImageSize(maxTextureSize[0], maxTextureSize[0]);
    }
    
    /**
     * Computes minimal sample size for downscaling image so result image size won't exceed max acceptable OpenGL
     * texture size.<br />
     * We can't create {@link android.graphics.Bitmap Bitmap} for loading, decoding or showing if its size exceed max
     * size of OpenGL texture.
     * 
     * @param imageSize Original image size
     * @return Minimal sample size
     */
    public static int computeMinScale(ImageSize imageSize)
    {
        int w = imageSize.getWidth();
        int h = imageSize.getHeight();
        
        int maxW = maxSize.getWidth();
        int maxH = maxSize.getHeight();
        
        // Takes the larger per-axis ratio, rounded up. Example: 5000x3000 with a 2048 bound gives
        // max(3, 2) = 3. An image within the bound gives 1, and a 0x0 image gives 0.
        int scale = Math.max((int)Math.ceil((float)w / (float)maxW), (int)Math.ceil((float)h / (float)maxH));
        return scale;
    }
    
    /**
     * Computes sample size for subsampling image during decoding file to {@link android.graphics.Bitmap Bitmap}.<br />
     * Picture will be scaled with keeping aspect ratio and not stretched/shrinked.
     * 
     * @param srcSize Original image size
     * @param targetSize Desired image size
     * @param viewScaleType {@linkplain ViewScaleType Scale type} for targetSize
     * @param powerOf2Scale <i>true</i> - if sample size be a power of 2 (1,2,4,8,16...)
     * @return Computed sample size
     */
    public static int computeSampleSize(ImageSize srcSize, ImageSize targetSize, ViewScaleType viewScaleType, boolean powerOf2Scale)
    {
        int w = srcSize.getWidth();
        int h = srcSize.getHeight();
        int targetWidth = targetSize.getWidth();
        int targetHeight = targetSize.getHeight();
        
        int scale = 1;
        switch (viewScaleType)
        {
            case FIT_INSIDE:
                if (powerOf2Scale)
                {
                    int halfWidth = w / 2;
                    int halfHeight = h / 2;
                    // FIT_INSIDE doubles while either half-size still exceeds the target. Example:
                    // 4000x3000 into 500x500 stops at 4, giving 1000x750.
                    while ((halfWidth / scale) > targetWidth || (halfHeight / scale) > targetHeight)
                    { // ||
                        scale *= 2;
                    }
                }
                else
                {
                    // Integer division rounds down, so 4000x3000 into 500x500 gives max(8, 6) = 8.
                    // A target dimension of 0 throws ArithmeticException.
                    scale = Math.max(w / targetWidth, h / targetHeight); // max
                }
                break;
            case CROP:
                if (powerOf2Scale)
                {
                    int halfWidth = w / 2;
                    int halfHeight = h / 2;
                    // CROP stops as soon as either half-size fits, so the shorter side stays at or
                    // above the target.
                    while ((halfWidth / scale) > targetWidth && (halfHeight / scale) > targetHeight)
                    { // &&
                        scale *= 2;
                    }
                }
                else
                {
                    // The smaller ratio keeps both sides at or above the target. Example:
                    // 4000x3000 into 500x500 gives min(8, 6) = 6.
                    scale = Math.min(w / targetWidth, h / targetHeight); // min
                }
                break;
        }
        
        // A source smaller than the target divides to 0, and a sample size below 1 means no
        // subsampling.
        if (scale < 1)
        {
            scale = 1;
        }
        
        int maxW = maxSize.getWidth();
        int maxH = maxSize.getHeight();
        
        // The view-based scale can still leave a side above the texture bound. Doubling in
        // power-of-2 mode keeps the result a power of 2.
        while (w / scale > maxW || h / scale > maxH)
        {
            if (powerOf2Scale)
            {
                scale *= 2;
            }
            else
            {
                scale++;
            }
        }
        
        return scale;
    }
    
    /**
     * Defines target size for image: the size of the target if it is known, otherwise the given maximum size.
     * 
     * @param imageTarget Target the image is shown in
     * @param maxImageSize Size used where the target has no known width or height
     * @return Target image size
     */
    public static ImageSize defineTargetSize(ImageAware imageTarget, ImageSize maxImageSize)
    {
        // Any value of 0 or less counts as unknown, and each dimension falls back to the maximum
        // independently.
        int width = imageTarget.getWidth();
        if (width <= 0)
        {
            width = maxImageSize.getWidth();
        }
        
        int height = imageTarget.getHeight();
        if (height <= 0)
        {
            height = maxImageSize.getHeight();
        }
        
        return new ImageSize(width, height);
    }
    
    /**
     * Computes image down scale size.<br />
     * E.g. :
     * <ol>
     * <li> In {@link #computeSampleSize(ImageSize, ImageSize, ViewScaleType, boolean) computeSampleSize()} we
     * calculate image scale size for decreasing it </li>
     * <li> Then we need to calculate scale factor of scaled image to scale it to target image size (e.g. scale image
     * 200x400 to 200x200)</li>
     * </ol>
     * <b>Note:</b> even if target <b>height</b> is lower than scaled <b>width</b> result <b>scale of width</b> will be
     * returned.
     * 
     * @param scaledImageSize Scaled image size
     * @param targetSize Target image size
     * @param viewScaleType {@linkplain ViewScaleType Scale type} for targetSize
     * @param useMaxScale <b>false</b> - scale only if the image is larger than the target in both dimensions;
     *            <b>true</b> - scale whenever both dimensions differ from the target
     * @return Scale for original image size, or 1 if the image keeps its size
     */
    public static float computeFitScale(ImageSize scaledImageSize, ImageSize targetSize, ViewScaleType viewScaleType, boolean useMaxScale)
    {
        int w = scaledImageSize.getWidth();
        int h = scaledImageSize.getHeight();
        int targetWidth = targetSize.getWidth();
        int targetHeight = targetSize.getHeight();
        
        float widthScale = (float)w / (float)targetWidth;
        float heightScale = (float)h / (float)targetHeight;
        
        // Keeps the target side that limits the fit, then recomputes the other side from the
        // image's aspect ratio. Example: 400x200 into 200x200 with FIT_INSIDE gives widthScale 2,
        // heightScale 1, so the target becomes 200x100.
        if ((viewScaleType == ViewScaleType.FIT_INSIDE && widthScale >= heightScale) || (viewScaleType == ViewScaleType.CROP && widthScale < heightScale))
        {
            targetHeight = (int)(h / widthScale);
        }
        else
        {
            targetWidth = (int)(w / heightScale);
        }
        
        float scale = 1.0F;
        // Continuing the example: without useMaxScale, 200 < 400 and 100 < 200, so the scale is
        // 200 / 400 = 0.5.
        if ((!useMaxScale && targetWidth < w && targetHeight < h)
            || (useMaxScale && targetWidth != w && targetHeight != h))
        {
            // The factor is always taken from the width.
            scale = (float)targetWidth / w;
        }
        
        return scale;
    }
}
