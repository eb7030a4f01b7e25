package template;

import com.prisario.photoeditor.entity.TemplateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up the templates of the template config.
 */
public class TemplateHelper {
    /** The templates of one category, in the config's order. */
    public static List<TemplateBean.Template> getTemplatesByType(TemplateBean bean, String type) {
        // The list is empty when no template matches.
        List<TemplateBean.Template> templates = new ArrayList<>();
        for (TemplateBean.Template template : bean.getTemplates()) {
            // Calling equals on the given type means templates with no type just fail to match.
            // The given type must not be null.
            if (type.equals(template.getType())) {
                templates.add(template);
            }
        }
        return templates;
    }
}
