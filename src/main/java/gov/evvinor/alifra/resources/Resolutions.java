package gov.evvinor.alifra.resources;

/** Resolution constants. */
public final class Resolutions {
    /** Available drawable resolutions. */
    public static final String[] sizes = {
        "hdpi-800x480",
        "hdpi-960x540",
        "xhdpi-1184x720",
        "xhdpi-1280x720",
        "xxhdpi-1776x1080",
        "xxhdpi-1920x1080",
        "xxxhdpi-2416x1440",
        "xxxhdpi-2560x1440"
    };
}
