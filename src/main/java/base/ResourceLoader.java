package base;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Static resource loading utility for images and raw byte data.
 * Assets are loaded lazily (on first access) and cached until cleared.
 *
 * Call init() once at startup to register the resource paths and the MIDlet.
 * clearImage/clearBytes free individual cache entries.
 */
public class ResourceLoader {
    static MIDlet midlet;
    static String baseRes;

    /** File names of the image resources. */
    static String[] names;

    /** Paths of the raw byte data resources. */
    static String[] resourcePaths;

    /** Byte sizes for each data resource. */
    static int[] sizes;

    /** Loaded Image objects — null until first access (lazy). */
    static Image[] images;

    /** Loaded byte arrays — null until first access (lazy). */
    static byte[][] dataCache;
    /**
     * Loads an image by index. Lazy: load on first access, then cache.
     * Images that fail to load return null instead of throwing.
     */
    public static Image loadImage(int x) {
        // A failed load leaves the entry null, so the next call tries again.
        if (images[x] == null)
            try {
                // Image names are resolved under baseRes, which must carry any separator the names
                // need.
                images[x] = Image.createImage(baseRes + names[x]);
            } catch (IOException err) {}

        return images[x];
    }

    /** Opens a resource stream for a path below the resource directory. */
    public static InputStream openResource(String path) {
        // The path is resolved through the MIDlet's class, and baseRes is prefixed to it.
        return midlet.getClass().getResourceAsStream(baseRes + path);
    }

    /**
     * Loads a raw byte resource by index. Lazy: load on first access, then cache.
     * Allocates a new byte[] of sizes[x] and reads the file into it.
     */
    public static byte[] loadBytes(int x) {
        if (dataCache[x] == null)
            try {
                // Open the resource stream at the registered path
                InputStream in = openResource(resourcePaths[x]);

                // Allocate the registered size and read the file
                dataCache[x] = new byte[sizes[x]];
                // The array always has sizes[x] bytes, whatever the file's real length. A read may
                // return fewer bytes than asked, so reading goes on until the array is full or the
                // file ends.
                int n = 0, r;
                try {
                    while (n < sizes[x] && (r = in.read(dataCache[x], n, sizes[x] - n)) > 0)
                        n += r;
                } finally {
                    in.close();
                }

            } catch (IOException err) {
                // A failed read leaves the entry null, so the next call tries again.
                dataCache[x] = null;
            }

        return dataCache[x];
    }

    /**
     * Initializes the ResourceLoader with paths and name tables.
     */
    public static void init(MIDlet newMidlet, String resDir, String[] newNames, String[] newPaths, int[] newSizes) {
        midlet = newMidlet;
        baseRes = resDir;
        names = newNames;
        resourcePaths = newPaths;
        // Calling init() again drops every cached image, because the array is replaced.
        images = new Image[names.length];

        // Without sizes, dataCache and sizes are left unchanged. After a first init() they stay
        // null, so loadBytes() has no table to use.
        if (newSizes != null) {
            dataCache = new byte[newSizes.length][];
            sizes = newSizes;
        }
    }

    /** Frees a single image from the cache (sets to null for GC). */
    public static void clearImage(int x) {
        // A cleared entry is loaded again from the resource on its next access.
        images[x] = null;
    }

    /** Frees a single byte array from the cache (sets to null for GC). */
    public static void clearBytes(int x) {
        dataCache[x] = null;
    }
}
