package appres;

/**
 * Layout ids of the photo mixer, pinned in res/values/public_cycle.xml.
 */
public abstract class ResLayout {

    public static int activity_mixer_photo_crop = 0x7f0c4c10;
}
