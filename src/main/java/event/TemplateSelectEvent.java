package event;

import com.prisario.photoeditor.entity.TemplateBean;

/**
 * Posted when the user picked a downloaded template of the template list.
 */
public class TemplateSelectEvent {
    private final TemplateBean.Template template;

    public TemplateSelectEvent(TemplateBean.Template template) {
        // Keeps a reference to the caller's template, so receivers share that object.
        this.template = template;
    }

    public TemplateBean.Template getTemplate() {
        return template;
    }
}
