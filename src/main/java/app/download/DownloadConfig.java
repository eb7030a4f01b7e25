package app.download;

/**
 * Where downloads are saved; StoragePaths points it at the editor's root folder.
 */
public abstract class DownloadConfig {
    public static String downloadDir;

    /**
     * File names of the downloadable effect filters' lookup tables, by filter (AdoreFilter reads
     * entry 0, FairytaleFilter 1, BleachFilter 5 ... PunchFilter 9); entries 2 to 4 belong to
     * effects that have no filter class.
     */
    public static final String[] assetNames = {
            "adore.png", "fairytale.png", "effect_2.png", "effect_3.png", "effect_4.png",
            "bleach.png", "blue_crush.png", "instant.png", "process.png", "punch.png"
    };

    public static void setDownloadDir(String dir) {
        downloadDir = dir;
    }
}
