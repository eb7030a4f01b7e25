/*
 * Mutable holder for one classify entry: a name, two counts, a banner string and an int of flags,
 * filled through its setters. Unset strings are null and unset ints are 0.
 */
package app.ui.state;

public class ClassifyInterval {
    public String classify;
    public int mainCount;
    public int extraCount;
    public String banner;
    public int flags;

    public String getBanner() {
        return banner;
    }

    public String getClassify() {
        return classify;
    }

    public int getExtraCount() {
        return extraCount;
    }

    public int getFlags() {
        return flags;
    }

    public int getMainCount() {
        return mainCount;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setClassify(String classify) {
        this.classify = classify;
    }

    public void setExtraCount(int extraCount) {
        this.extraCount = extraCount;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public void setMainCount(int mainCount) {
        this.mainCount = mainCount;
    }

    /**
     * Only classify is wrapped in quotes; banner is printed bare, and null fields appear as the
     * text null.
     */
    @Override
    public String toString() {
        return "ClassifyInterval{" +
                "classify='" + classify + '\'' +
                ", mainCount=" + mainCount +
                ", extraCount=" + extraCount +
                ", banner=" + banner +
                ", flags=" + flags +
                '}';
    }
}
