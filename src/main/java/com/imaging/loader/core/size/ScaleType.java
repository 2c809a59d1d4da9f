package com.imaging.loader.core.size;

/**
 * How an image is scaled into its target size.
 */
public final class ScaleType
{
    /** The whole image fits inside the target; one side may be smaller. */
    public static final int FIT_INSIDE = 0;
    /** The image covers the target; one side may be larger and cropped. */
    public static final int CROP = 1;
}
