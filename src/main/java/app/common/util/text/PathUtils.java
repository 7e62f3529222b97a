package app.common.util.text;

/**
 * Path building shared by the album screens.
 */
public class PathUtils {

    /** Joins a root folder and a child path that starts with a separator. */
    public static String combinePath(String root, String child) {
        return root + child;
    }
}
