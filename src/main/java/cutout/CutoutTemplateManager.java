/*
 * Parses the bundled asset config/cutout_template.json into one template bean and fills in each
 * template's remote and local paths. getInstance builds the single shared instance using
 * double-checked locking on the volatile field. loadTemplateBean then hands back the parsed bean.
 */
package cutout;

import com.prisario.backgrounderaser.entity.CutoutTemplateBean;
import com.widget.library.ActivityTracker;
import com.widget.library.IoUtils;

import app.download.DownloadConfig;

import app.template.CutoutPaths;

import com.widget.library.FileUtil;
import photoeditor.util.JsonUtils;

import java.io.File;
import java.io.IOException;

public class CutoutTemplateManager {
    public static final String baseDir = DownloadConfig.resourceBaseUrl + "data/cutout_templates/";
    public static volatile CutoutTemplateManager instance = null;
    public CutoutTemplateBean bean;

    public CutoutTemplateManager() {
        try {
            bean = (CutoutTemplateBean) JsonUtils.fromJson(IoUtils.readString(ActivityTracker.getInstance().getApplication().getResources().getAssets().open("config/cutout_template.json")), CutoutTemplateBean.class);
            for (CutoutTemplateBean.Template template : bean.getTemplates()) {
                // Preview and download URLs are built as baseDir + directory + separator + file
                // name. The save and unzip paths take the download URL's file name, with the
                // getFileName flag set to true and false respectively, and place it under
                // CutoutPaths.templatePath.
                template.setPreview(baseDir.concat(template.getDirectory()).concat(File.separator).concat(template.getPreview()));
                template.setDownloadPath(baseDir.concat(template.getDirectory()).concat(File.separator).concat(template.getTemplate()));
                template.setSavePath(CutoutPaths.templatePath + FileUtil.getFileName(template.getDownloadPath(), true));
                template.setUnzipPath(CutoutPaths.templatePath + FileUtil.getFileName(template.getDownloadPath(), false));
            }
        } catch (IOException e) {
            // An IOException leaves bean null, so loadTemplateBean then returns null.
            e.printStackTrace();
        }
    }

    public static CutoutTemplateManager getInstance() {
        if (instance == null) {
            synchronized (CutoutTemplateManager.class) {
                if (instance == null) {
                    instance = new CutoutTemplateManager();
                }
            }
        }
        return instance;
    }

    public CutoutTemplateBean loadTemplateBean() {
        return bean;

    }
}
