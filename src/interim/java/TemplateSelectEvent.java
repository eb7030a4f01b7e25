package event;

import com.prisario.photoeditor.entity.TemplateBean;

/**
 * INTERIM, not the project's class: TemplateSelectEvent is written by the photo editor job
 * (owners.md). Until it lands in main this is the event that the poster template page posts when
 * a downloaded template is picked, and that the cutout template list subscribes to. Delete this
 * file when the real TemplateSelectEvent is in the build.
 */
public class TemplateSelectEvent {
    public final TemplateBean.Template template;

    public TemplateSelectEvent(TemplateBean.Template template) {
        this.template = template;
    }

    public TemplateBean.Template getTemplate() {
        return template;
    }
}
