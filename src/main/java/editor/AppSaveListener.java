package editor;

import android.os.Parcel;

import com.prisario.photoeditor.manager.IPhotoSaveListener;

import java.util.List;

import app.support.AdHelper;

/**
 * The app's part in an editor's save: a saved picture makes an interstitial due, shown when home
 * comes back (AdHelper.onMainResume).
 */
public class AppSaveListener implements IPhotoSaveListener {
    /**
     * The listener holds no state, so nothing is read from the parcel and writeToParcel writes
     * nothing.
     */
    public static final Creator<AppSaveListener> CREATOR = new Creator<AppSaveListener>() {
        @Override
        public AppSaveListener createFromParcel(Parcel in) {
            return new AppSaveListener();
        }

        @Override
        public AppSaveListener[] newArray(int size) {
            return new AppSaveListener[size];
        }
    };

    @Override
    public void onSaveFinished(List paths) {
        // Only marks the interstitial as due; paths are ignored and nothing is shown here.
        AdHelper.setInterstitialPending(true);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
