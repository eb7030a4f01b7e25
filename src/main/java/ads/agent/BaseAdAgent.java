/*
 * Base of every ad agent. createAgent picks one id from a named id group and builds the subclass
 * that matches the group's type. Each agent then runs a small state machine from idle through
 * loading, loaded or failed, shown and released. load starts a request only from idle, and
 * subclasses report the outcome through notifyLoaded. showAd hands a loaded agent to displayAd and
 * marks it shown on success. Listeners receive each transition, plus a replay of the current state
 * when added. Subclasses supply the type code, the request, the display and the view cleanup.
 */
package ads.agent;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.prisario.adv.request.AdmobIdGroup;
import com.prisario.adv.request.RequestBuilder;
import com.widget.library.ActivityTracker;
import com.widget.library.ListUtils;
import com.widget.library.LogUtil;

import app.ui.state.AppState;

import java.util.ArrayList;
import java.util.List;
import com.widget.library.ToastUtil;

public abstract class BaseAdAgent {
    /**
     * Shared by all agents; each constructor takes the next value as its instanceId, which is used
     * only in toString.
     */
    public static int idCounter;
    /**
     * Stays at 0. The numbering matters: notifyLoaded, notifyUsed and release compare states with
     * <, so failed (3) counts as past loaded.
     */
    public static int stateIdle;
    public static int stateLoading = 1;
    public static int stateLoaded = 2;
    public static int stateFailed = 3;
    public static int stateShown = 4;
    public static int stateClosed = 5;
    public static int stateClicked = 6;
    public static int stateReleased = 7;
    public final Context context;
    public final String groupName;
    public final String admobId;
    public final int admobIdIndex;
    /**
     * Raw list of AdStateListener. It may hold null, and every loop here skips null entries.
     */
    public final List listeners;
    /**
     * Number of ids in the group; it sets the length of alternateIndices.
     */
    public final int idCount;
    public final int instanceId;
    public int[] alternateIndices;
    public int state;
    /**
     * Stamped on every notifyLoaded call, whether or not the load succeeded or the state changed.
     */
    public long loadedTime;

    public BaseAdAgent(Context context, String groupName, String admobId,
                       int idIndex, int idCount) {
        this.context = context;
        this.groupName = groupName;
        this.admobId = admobId;
        this.admobIdIndex = idIndex;
        this.idCount = idCount;
        this.listeners = new ArrayList();
        this.instanceId = idCounter++;
    }

    public static BaseAdAgent createAgent(Context context, String groupName,
                                          int idIndex) {
        // Returns null for a negative index, an unknown group, an empty id list, an index past the
        // end, or an unknown type code.
        if (idIndex < 0) {
            return null;
        }
        if (AppState.isVipEnabled()) {
            ToastUtil.showToast(ActivityTracker.getInstance().getApplication(), groupName + "正在使用Google官方测试id");
        }
        AdmobIdGroup idGroup = RequestBuilder.b(groupName);
        if (idGroup == null) {
            if (LogUtil.debug) {
                Log.e("BaseAd", "没有找到"
                        + groupName + "对应的id");
            }
            return null;
        }
        ArrayList<String> ids = idGroup.getItems();
        int length = ListUtils.getSize(ids);
        if (length == 0) {
            if (LogUtil.debug) {
                Log.e("BaseAd", "找到"
                        + groupName + "对应的id数组长度为0");
            }
            return null;
        }
        if (idIndex >= length) {
            if (LogUtil.debug) {
                Log.e("BaseAd", groupName + "无效的admobIdIndex:" + idIndex);
            }
            return null;
        }
        String admobId = ids.get(idIndex);
        int type = idGroup.getType();
        BaseAdAgent agent = null;
        // Example: a group of 3 ids with type 2 and idIndex 1 yields an InterstitialAdAgent for
        // the second id, with idCount 3. Types 4, 8 and 10 all become NativeAdAgent, which keeps
        // the code.
        switch (type) {
            case 1:
                agent = new BannerAdAgent(context, groupName, admobId, idIndex, length);
                break;
            case 2:
                agent = new InterstitialAdAgent(context, groupName, admobId, idIndex, length);
                break;
            case 3:
                agent = new ContainerAdAgent(context, groupName, admobId, idIndex, length);
                break;
            case 4:
            case 8:
            case 10:
                agent = new NativeAdAgent(context, groupName, type, admobId, idIndex, length);
                break;
            case 5:
                agent = new RewardAdAgent(context, groupName, admobId, idIndex, length);
                break;
            case 6:
                agent = new TimedAdAgent(context, groupName, admobId, idIndex, length);
                break;
            case 7:
                agent = new RewardedInterstitialAdAgent(context, groupName, admobId, idIndex, length);
                break;
            default:
                break;
        }
        return agent;
    }

    public abstract int getType();

    public abstract void loadAd(String admobId);

    public abstract boolean displayAd(Activity activity);

    public abstract void releaseView();

    public void addListener(AdStateListener listener) {
        // A listener that is already present is neither added twice nor replayed.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
            if (listener != null) {
                boolean loadResult;
                if (getState() == stateLoaded) {
                    loadResult = true;
                } else if (getState() == stateFailed) {
                    loadResult = false;
                } else if (getState() == stateShown) {
                    listener.onAdShown();
                    return;
                } else if (getState() == stateClosed) {
                    listener.onAdClosed();
                    return;
                } else {
                    if (getState() == stateClicked) {
                        listener.onAdClicked();
                    }
                    return;
                }
                listener.onLoadResult(loadResult);
            }
        }
    }

    public void clearListeners() {
        this.listeners.clear();
    }

    public int getAdmobIdIndex() {
        return admobIdIndex;
    }

    public String getGroupName() {
        return groupName;
    }

    public long getLoadedTime() {
        return this.loadedTime;
    }

    /**
     * Built once: this agent's own index comes first, then every other index in ascending order.
     * Example: idCount 4 and index 2 give [2, 0, 1, 3].
     */
    public int[] getAlternateIndices() {
        if (alternateIndices == null) {
            alternateIndices = new int[idCount];
            if (idCount > 0) {
                alternateIndices[0] = admobIdIndex;
                for (int i = 1, j = 0; i < idCount; i++, j++) {
                    if (j == admobIdIndex) {
                        j = j + 1;
                    }
                    alternateIndices[i] = j;
                }
            }
        }
        return alternateIndices;
    }

    public int getState() {
        return this.state;
    }

    public final void load() {
        if (LogUtil.debug) {
            Log.i("BaseAd", "load:" + toString());
        }
        // Any later call is ignored, including after a failure, because the state never returns to
        // idle here.
        if (getState() == BaseAdAgent.stateIdle) {
            // The state is set before loadAd because subclasses may call notifyLoaded
            // synchronously, and notifyLoaded only records a result while the state is below
            // loaded.
            setState(BaseAdAgent.stateLoading);
            loadAd(admobId);
        }
    }

    public void notifyLoaded(boolean loadResult) {
        this.loadedTime = SystemClock.elapsedRealtime();
        if (getState() < BaseAdAgent.stateLoaded) {
            setState(loadResult ? BaseAdAgent.stateLoaded : BaseAdAgent.stateFailed);
            if (LogUtil.debug) {
                Log.i("BaseAd", toString() + " notifyLoaded succeed:" + loadResult);
            }
        } else {
            // When the agent is already loaded, failed, shown or later, the state is kept and
            // listeners are told false. Example: a shown agent that gets notifyLoaded(true) sends
            // onLoadResult(false).
            loadResult = false;
        }
        for (Object o : this.listeners) {
            AdStateListener listener = (AdStateListener) o;
            if (listener != null) {
                listener.onLoadResult(loadResult);
            }
        }
    }

    public void notifyUsed() {
        if (LogUtil.debug) {
            Log.v("BaseAd", toString() + " notifyUsed");
        }
        // Runs only once; a second call, or one made after close or release, sends nothing.
        if (getState() < BaseAdAgent.stateShown) {
            setState(BaseAdAgent.stateShown);
            for (Object o : listeners) {
                AdStateListener listener = (AdStateListener) o;
                if (listener != null) {
                    listener.onAdShown();
                }
            }
        }
    }

    public final void release() {
        if (LogUtil.debug) {
            Log.v("BaseAd", toString() + " release");
        }
        // Listeners are cleared before releaseView, so none is notified during or after cleanup;
        // repeat calls do nothing.
        if (getState() < BaseAdAgent.stateReleased) {
            setState(BaseAdAgent.stateReleased);
            clearListeners();
            releaseView();
        }
    }

    public void removeListener(AdStateListener listener) {
        this.listeners.remove(listener);
    }

    public void setAlternateIndices(int[] alternateIndices) {
        this.alternateIndices = alternateIndices;
    }

    public void setState(int state) {
        this.state = state;
    }

    public final void show() {
        // Used by banners after a successful load, with no activity to pass.
        showAd(null);
    }

    public final void showAd(Activity activity) {
        if (LogUtil.debug) {
            Log.v("BaseAd", toString() + " show");
        }
        // Only a loaded agent whose displayAd returns true moves to shown and notifies listeners.
        if (getState() == BaseAdAgent.stateLoaded && displayAd(activity)) {
            notifyUsed();
        }
    }

    @Override
    public String toString() {
        return "BaseAd{mGroupName='" + groupName + '\'' + ", mAdmobId='" + admobId + '\'' + ", mAdmobIdIndex=" + admobIdIndex + ", mState=" + state + ", mId=" + instanceId + '}';
    }
}
