/*
 * Filters a template bean's list down to the templates of one type.
 */
package cutout;

import com.prisario.backgrounderaser.entity.CutoutTemplateBean;

import java.util.ArrayList;

public abstract class CutoutTemplateUtils {
    public static ArrayList getTemplatesByType(CutoutTemplateBean cutoutTemplateBean, String str) {
        ArrayList arrayList = new ArrayList();
        for (CutoutTemplateBean.Template template : cutoutTemplateBean.getTemplates()) {
            // Uses an exact, case-sensitive match. The result keeps list order and is an empty
            // list when nothing matches.
            if (template.getType().equals(str)) {
                arrayList.add(template);
            }
        }
        return arrayList;
    }
}
