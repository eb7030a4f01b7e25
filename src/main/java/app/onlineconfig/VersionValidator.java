package app.onlineconfig;

/**
 * 版本校验器（用于校验app版本是否符合要求）
 */
public interface VersionValidator<T> {
    /**
     * 校验版本信息是否符合要求
     *
     * @param version 版本信息
     * @return 是否符合要求，true符合要求，false不符合要求
     */
    boolean isValid(T version);
}
