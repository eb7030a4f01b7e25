/*
 * Keeps the latest config JSON for stickers, backgrounds, decorations, templates and frames in
 * static fields, and registers the download tasks that fill them. Each load method builds an
 * OnlineConfig from that type's config loader, version loader, version checker and a
 * VersionCodeFilter for the app's version code, then queues it with ConfigManager. The listeners
 * store the payload text and post that type's update event. Subscribers then call the matching
 * bean getter, which parses the stored text again on every call. Fonts work differently: the
 * caller supplies the listener, and nothing is stored here.
 */
package photoeditor.config;

import android.util.Log;

import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.entity.TemplateBean;
import com.prisario.photoeditor.manager.EditorManager;
import com.widget.library.LogUtil;

import bus.EventBus;
import app.download.DownloadConfig;
import photoeditor.event.BackgroundUpdateEvent;
import photoeditor.event.DecorateUpdateEvent;
import photoeditor.event.FrameUpdateEvent;
import photoeditor.event.StickerUpdateEvent;
import photoeditor.event.TemplateUpdateEvent;
import photoeditor.frame.FrameDrawableUtils;
import app.onlineconfig.ConfigManager;
import app.onlineconfig.ConfigResult;
import app.onlineconfig.OnlineConfig;
import app.onlineconfig.ResultListener;
import com.widget.library.FileUtil;
import photoeditor.util.JsonUtils;
import com.widget.library.ExceptionUtils;

public abstract class ConfigRegistry {
    /**
     * Each field stays null until a listener stores a successful result. The bean getters read
     * these fields directly, and because they are public, code outside the setters can also write
     * them.
     */
    public static String stickerJson;
    public static String backgroundJson;
    public static String decorateJson;
    public static String templateJson;
    public static String frameJson;

    public static String getStickerJson() {
        return stickerJson;
    }

    /**
     * Each setter returns the value it just stored, so a caller can set and use it in one
     * expression.
     */
    public static String setStickerJson(String stickerJson) {
        ConfigRegistry.stickerJson = stickerJson;
        return stickerJson;
    }

    public static String getBackgroundJson() {
        return backgroundJson;
    }

    public static String setBackgroundJson(String backgroundJson) {
        ConfigRegistry.backgroundJson = backgroundJson;
        return backgroundJson;
    }

    public static String getDecorateJson() {
        return decorateJson;
    }

    public static String setDecorateJson(String decorateJson) {
        ConfigRegistry.decorateJson = decorateJson;
        return decorateJson;
    }

    public static String getTemplateJson() {
        return templateJson;
    }

    public static String setTemplateJson(String templateJson) {
        ConfigRegistry.templateJson = templateJson;
        return templateJson;
    }

    public static String getFrameJson() {
        return frameJson;
    }

    public static String setFrameJson(String frameJson) {
        ConfigRegistry.frameJson = frameJson;
        return frameJson;
    }

    /**
     * Uses the same "font" id that loadFontConfig registers, so it targets that task in
     * ConfigManager.
     */
    public static void clearFontCache() {
        ConfigManager.getInstance().cancelTask("font");
    }

    /**
     * Parses backgroundJson on every call, so the bean always reflects the text the listener
     * stored most recently.
     */
    public static ResourceBean getBackgroundBean() {
        return JsonUtils.fromJson(backgroundJson, ResourceBean.class);
    }

    public static ResourceBean getDecorateBean() {
        return JsonUtils.fromJson(decorateJson, ResourceBean.class);
    }

    /**
     * Returns null when parsing yields nothing. Otherwise it fills in remote and local paths for
     * each downloadable frame before returning the bean.
     */
    public static FrameBean getFrameBean() {
        FrameBean bean = JsonUtils.fromJson(frameJson, FrameBean.class);
        if (bean == null) {
            return null;
        }
        for (FrameBean.Frame frame : bean.getFrames()) {
            // Built-in frames have nothing to download and keep their parsed paths untouched.
            if (FrameDrawableUtils.isBuiltIn(frame)) {
                continue;
            }
            // Paths come from the frame's relative name: a frame value of "f/a.zip" downloads from
            // resourceBaseUrl + "f/a.zip". Both local paths sit in frameDir and are named from
            // that URL by FileUtil.getFileName, with the flag true for the saved file and false
            // for the unpacked one.
            frame.setDownloadPath(DownloadConfig.resourceBaseUrl + frame.getFrame());
            frame.setSavePath(DownloadConfig.frameDir + FileUtil.getFileName(frame.getDownloadPath(), true));
            frame.setUnzipPath(DownloadConfig.frameDir + FileUtil.getFileName(frame.getDownloadPath(), false));
        }
        return bean;
    }

    public static ResourceBean getStickerBean() {
        return JsonUtils.fromJson(stickerJson, ResourceBean.class);
    }

    public static TemplateBean getTemplateBean() {
        // Unlike frames there is no built-in check here, so every template gets derived paths,
        // placed under templateDir by the same naming rule.
        TemplateBean bean = JsonUtils.fromJson(templateJson, TemplateBean.class);
        if (bean == null) {
            return null;
        }
        for (TemplateBean.Template template : bean.getTemplates()) {
            template.setDownloadPath(DownloadConfig.resourceBaseUrl + template.getTemplate());
            template.setSavePath(DownloadConfig.templateDir + FileUtil.getFileName(template.getDownloadPath(), true));
            template.setUnzipPath(DownloadConfig.templateDir + FileUtil.getFileName(template.getDownloadPath(), false));
        }
        return bean;
    }

    /**
     * Queues the background config task; results arrive through the listener below, not as a
     * return value.
     */
    public static void loadBackgroundConfig() {
        OnlineConfig.Builder builder = new OnlineConfig.Builder();
        // The validator rejects any version whose minAppVersion exceeds the app version code from
        // EditorManager. The version operator compares version codes and judges staleness from the
        // stored background request time.
        builder.setId("background").setConfigSource(new BackgroundConfigLoader()).setVersionSource(new BackgroundVersionLoader()).setVersionOperator(new BackgroundVersionChecker()).setValidator(new VersionCodeFilter(EditorManager.getInstance().getAppVersionCode())).setListener(new ResultListener() {
            @Override
            public void onResult(ConfigResult result) {
                // Logs only while LogUtil.debug is set and does not affect what gets stored.
                if (LogUtil.debug) {
                    Log.e("jdoe", "onConfigLoaded getFrom:" + result.getSource());
                    Log.e("jdoe", "onConfigLoaded getResult:" + result.getStatus());
                    Log.e("jdoe", "onConfigLoaded getData:" + result.getConfig());
                    Log.e("jdoe", "onConfigLoaded getConfigException:" + ExceptionUtils.getStackTrace(result.getError()));
                }
                // Any other status leaves the stored JSON untouched and posts no event.
                if (result.getStatus() == 1) {
                    // source 2 always replaces the stored json, other sources only fill it while it is empty
                    if (result.getSource() == 2) {
                        // The cast holds because BackgroundConfigLoader.parse always returns a
                        // ConfigPayload.
                        ConfigRegistry.setBackgroundJson(((ConfigPayload) result.getConfig()).getText());
                        // The event is posted after the store, so a subscriber calling
                        // getBackgroundBean sees the new text.
                        EventBus.getDefault().post(new BackgroundUpdateEvent());
                    } else if (ConfigRegistry.getBackgroundJson() == null) {
                        ConfigRegistry.setBackgroundJson(((ConfigPayload) result.getConfig()).getText());
                        EventBus.getDefault().post(new BackgroundUpdateEvent());
                    }
                }
            }
        });
        // The id "background" set above names this task in ConfigManager.
        ConfigManager.getInstance().addTask(builder.build());
    }

    /**
     * Works the same way as loadBackgroundConfig but with the decorate loaders and checker,
     * storing into decorateJson and posting DecorateUpdateEvent.
     */
    public static void loadDecorateConfig() {
        OnlineConfig.Builder builder = new OnlineConfig.Builder();
        builder.setId("decorate").setConfigSource(new DecorateConfigLoader()).setVersionSource(new DecorateVersionLoader()).setVersionOperator(new DecorateVersionChecker()).setValidator(new VersionCodeFilter(EditorManager.getInstance().getAppVersionCode())).setListener(new ResultListener() {
            @Override
            public void onResult(ConfigResult result) {
                if (LogUtil.debug) {
                    Log.e("jdoe", "onConfigLoaded getFrom:" + result.getSource());
                    Log.e("jdoe", "onConfigLoaded getResult:" + result.getStatus());
                    Log.e("jdoe", "onConfigLoaded getData:" + result.getConfig());
                    Log.e("jdoe", "onConfigLoaded getConfigException:" + ExceptionUtils.getStackTrace(result.getError()));
                }
                if (result.getStatus() == 1) {
                    if (result.getSource() == 2) {
                        ConfigRegistry.setDecorateJson(((ConfigPayload) result.getConfig()).getText());
                        EventBus.getDefault().post(new DecorateUpdateEvent());
                    } else if (ConfigRegistry.getDecorateJson() == null) {
                        ConfigRegistry.setDecorateJson(((ConfigPayload) result.getConfig()).getText());
                        EventBus.getDefault().post(new DecorateUpdateEvent());
                    }
                }
            }
        });
        ConfigManager.getInstance().addTask(builder.build());
    }

    /**
     * Builds the font task without a registry listener. The given listener gets the raw result,
     * whose config is the font group list from FontConfigLoader.parse, and no JSON field here is
     * updated.
     */
    public static void loadFontConfig(boolean isVip, ResultListener listener) {
        OnlineConfig.Builder builder = new OnlineConfig.Builder();
        // isVip goes to setNoVersionCheck instead of to a path lookup, unlike in the loaders.
        builder.setId("font").setConfigSource(new FontConfigLoader()).setVersionSource(new FontVersionLoader()).setVersionOperator(new FontVersionChecker()).setValidator(new VersionCodeFilter(EditorManager.getInstance().getAppVersionCode())).setNoVersionCheck(isVip).setListener(listener);
        ConfigManager.getInstance().addTask(builder.build());
    }

    /**
     * Works the same way as the background task, storing frameJson and posting FrameUpdateEvent;
     * getFrameBean then adds the download paths.
     */
    public static void loadFrameConfig() {
        OnlineConfig.Builder builder = new OnlineConfig.Builder();
        builder.setId("frame").setConfigSource(new FrameConfigLoader()).setVersionSource(new FrameVersionLoader()).setVersionOperator(new FrameVersionChecker()).setValidator(new VersionCodeFilter(EditorManager.getInstance().getAppVersionCode())).setListener(new ResultListener() {
            @Override
            public void onResult(ConfigResult result) {
                if (LogUtil.debug) {
                    Log.e("jdoe", "onConfigLoaded getFrom:" + result.getSource());
                    Log.e("jdoe", "onConfigLoaded getResult:" + result.getStatus());
                    Log.e("jdoe", "onConfigLoaded getData:" + result.getConfig());
                    Log.e("jdoe", "onConfigLoaded getConfigException:" + ExceptionUtils.getStackTrace(result.getError()));
                }
                if (result.getStatus() == 1) {
                    if (result.getSource() == 2) {
                        ConfigRegistry.setFrameJson(((ConfigPayload) result.getConfig()).getText());
                        EventBus.getDefault().post(new FrameUpdateEvent());
                    } else if (ConfigRegistry.getFrameJson() == null) {
                        ConfigRegistry.setFrameJson(((ConfigPayload) result.getConfig()).getText());
                        EventBus.getDefault().post(new FrameUpdateEvent());
                    }
                }
            }
        });
        ConfigManager.getInstance().addTask(builder.build());
    }

    /**
     * Works the same way as the background task, storing stickerJson and posting
     * StickerUpdateEvent.
     */
    public static void loadStickerConfig() {
        OnlineConfig.Builder builder = new OnlineConfig.Builder();
        builder.setId("sticker").setConfigSource(new StickerConfigLoader()).setVersionSource(new StickerVersionLoader()).setVersionOperator(new StickerVersionChecker()).setValidator(new VersionCodeFilter(EditorManager.getInstance().getAppVersionCode())).setListener(new ResultListener() {
            @Override
            public void onResult(ConfigResult result) {
                if (LogUtil.debug) {
                    Log.e("jdoe", "onConfigLoaded getFrom:" + result.getSource());
                    Log.e("jdoe", "onConfigLoaded getResult:" + result.getStatus());
                    Log.e("jdoe", "onConfigLoaded getData:" + result.getConfig());
                    Log.e("jdoe", "onConfigLoaded getConfigException:" + ExceptionUtils.getStackTrace(result.getError()));
                }
                if (result.getStatus() == 1) {
                    if (result.getSource() == 2) {
                        ConfigRegistry.setStickerJson(((ConfigPayload) result.getConfig()).getText());
                        EventBus.getDefault().post(new StickerUpdateEvent());
                    } else if (ConfigRegistry.getStickerJson() == null) {
                        ConfigRegistry.setStickerJson(((ConfigPayload) result.getConfig()).getText());
                        EventBus.getDefault().post(new StickerUpdateEvent());
                    }
                }
            }
        });
        ConfigManager.getInstance().addTask(builder.build());
    }

    /**
     * Works the same way as the background task, storing templateJson and posting
     * TemplateUpdateEvent; getTemplateBean then adds the paths.
     */
    public static void loadTemplateConfig() {
        OnlineConfig.Builder builder = new OnlineConfig.Builder();
        builder.setId("template").setConfigSource(new TemplateConfigLoader()).setVersionSource(new TemplateVersionLoader()).setVersionOperator(new TemplateVersionChecker()).setValidator(new VersionCodeFilter(EditorManager.getInstance().getAppVersionCode())).setListener(new ResultListener() {
            @Override
            public void onResult(ConfigResult result) {
                if (LogUtil.debug) {
                    Log.e("jdoe", "onConfigLoaded getFrom:" + result.getSource());
                    Log.e("jdoe", "onConfigLoaded getResult:" + result.getStatus());
                    Log.e("jdoe", "onConfigLoaded getData:" + result.getConfig());
                    Log.e("jdoe", "onConfigLoaded getConfigException:" + ExceptionUtils.getStackTrace(result.getError()));
                }
                if (result.getStatus() == 1) {
                    if (result.getSource() == 2) {
                        ConfigRegistry.setTemplateJson(((ConfigPayload) result.getConfig()).getText());
                        EventBus.getDefault().post(new TemplateUpdateEvent());
                    } else if (ConfigRegistry.getTemplateJson() == null) {
                        ConfigRegistry.setTemplateJson(((ConfigPayload) result.getConfig()).getText());
                        EventBus.getDefault().post(new TemplateUpdateEvent());
                    }
                }
            }
        });
        ConfigManager.getInstance().addTask(builder.build());
    }
}
