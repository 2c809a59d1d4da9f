package com.imaging.loader.core.view;

/**
 * What an image is shown in. A width or height of 0 or less means it is not known yet.
 */
public interface ImageTarget
{
    int getWidth();
    
    int getHeight();
}
