package mirror;

import java.util.Objects;

/**
 * One mirror of the mirror config. Its type says how the picture is reflected (see MirrorView);
 * type 0 is the unmirrored original. A mirror with a path lays that picture over the result.
 */
public class MirrorEntity {
    private int type;
    private String name;
    private String thumbUrl;
    private String path;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MirrorEntity)) {
            return false;
        }
        MirrorEntity that = (MirrorEntity) o;
        // thumbUrl takes no part in equality, so mirrors that differ only in their thumbnail are
        // equal. hashCode uses the same three fields to stay consistent.
        return type == that.type && Objects.equals(name, that.name) && Objects.equals(path, that.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, name, path);
    }
}
