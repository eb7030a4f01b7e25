package app.onlineconfig;

/**
 * 版本比较器（获取服务端版本与本地存储的版本是否一致，用于决策是否需要从线上重新拉取配置）
 */
public interface VersionComparator<T> {

    /**
     * 判断版本等级
     *
     * @param version 版本信息1
     * @param target  版本信息2
     * @return 版本等级信息，{@code 0}为相等，{@code <0}为版本1小于版本2，{@code >0}为版本1大于版本2
     */
    int compare(T version, T target);

    /**
     * 保存更新时间（每次完成请求后更新）
     *
     * @param time 时间戳
     */
    void saveTimestamp(long time);

    /**
     * 返回false时不再请求线上版本
     */
    boolean isSupported(T version);
}
