package core;

import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.entity.ServerImage;

import java.util.ArrayList;
import java.util.List;

import photoeditor.config.ConfigRegistry;

/**
 * INTERIM, not the project's class: the background pictures of the resource server are read by
 * the photo editor job's ServerImageManager (owners.md, ServerImage). Until it lands in main this
 * holds what the cutout editor's background pages call: the pictures of one group of the
 * backgrounds config (none while no config has been loaded). Delete this file when the real
 * ServerImageManager is in the build.
 */
public class ServerImageManager {
    private static final ServerImageManager INSTANCE = new ServerImageManager();

    public static ServerImageManager getInstance() {
        return INSTANCE;
    }

    public List<ServerImage> getServerImages(String groupName) {
        List<ServerImage> images = new ArrayList<>();
        ResourceBean bean = ConfigRegistry.getBackgroundBean();
        if (bean == null || bean.getBackgrounds() == null) {
            return images;
        }
        List<ResourceBean.GroupBean> groups = bean.getBackgrounds();
        for (int i = 0; i < groups.size(); i++) {
            ResourceBean.GroupBean group = groups.get(i);
            if (group.getGroup_name().equals(groupName) && group.getDataList() != null) {
                for (ResourceBean.GroupBean.DataListBean data : group.getDataList()) {
                    images.add(new ServerImage(data.getUrl(), groupName, i));
                }
            }
        }
        return images;
    }
}
