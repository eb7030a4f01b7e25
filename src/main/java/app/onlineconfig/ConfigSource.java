package app.onlineconfig;

import com.widget.library.BooleanFlag;

/**
 * 远程云配置请求
 */
public interface ConfigSource {

    /**
     * 加载网络数据
     *
     * @param cancelFlag 取消标志，设置后提前结束加载
     * @param tempFirst  是否先保存到临时文件（之后由commit提交），{@code true}为是
     * @return 网络数据
     * {@code null}为无
     */
    Object load(BooleanFlag cancelFlag, boolean tempFirst);

    /**
     * 加载本地数据
     *
     * @return 本地数据
     * {@code null}为无
     */
    Object loadSdcard();

    /**
     * 加载本地assets中的数据
     *
     * @return 本地数据
     * {@code null}为无
     */
    Object loadAssets();

    /**
     * 提交数据
     *
     * @return {@code true} 提交成功
     * {@code false} 提交失败
     */
    boolean commit();

}
