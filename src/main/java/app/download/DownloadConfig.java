package app.download;

/**
 * Where downloads come from and where they are saved; StoragePaths points it at the editor's root
 * folder. The resource server's base URL is a setting: the system property
 * "editor.resource.url" or setResourceBaseUrl points it at another server (a test's local one).
 */
public abstract class DownloadConfig {
    /** The server that the resource configs and files are downloaded from, ending with "/". */
    public static String resourceBaseUrl = System.getProperty("editor.resource.url", "https://cdn-a.example/");

    /** The download folder, ending with "/", since callers append file names to it. */
    public static String downloadDir;
    /** The download folder without the separator; resource groups go into "/Sticker/", "/Background/". */
    public static String saveRoot;
    public static String STICKER_DIR;
    public static String bgPath;
    public static String frameDir;
    public static String templateDir;

    /**
     * File names of the downloadable effect filters' lookup tables, by filter (AdoreFilter reads
     * entry 0, FairytaleFilter 1, BleachFilter 5 ... PunchFilter 9); entries 2 to 4 belong to
     * effects that have no filter class.
     */
    public static final String[] assetNames = {
            "adore.png", "fairytale.png", "effect_2.png", "effect_3.png", "effect_4.png",
            "bleach.png", "blue_crush.png", "instant.png", "process.png", "punch.png"
    };

    /**
     * Until this runs, every path field is null.
     */
    public static void setDownloadDir(String dir) {
        saveRoot = dir;
        // Only downloadDir ends with "/", so frameDir and templateDir append to it directly.
        downloadDir = dir + "/";
        STICKER_DIR = saveRoot + "/Sticker/";
        bgPath = saveRoot + "/Background/";
        frameDir = downloadDir + "Frame/";
        templateDir = downloadDir + "Template/";
    }

    public static void setResourceBaseUrl(String url) {
        // Only URLs built after this call use the new server.
        resourceBaseUrl = url;
    }

    /**
     * The server folder that the versioned configs are read from; test builds read a "test/"
     * folder of their own.
     */
    public static String getConfigDir(boolean isTest) {
        // resourceBaseUrl must end with "/" for "test/" to form a subfolder.
        return isTest ? resourceBaseUrl + "test/" : resourceBaseUrl;
    }
}
