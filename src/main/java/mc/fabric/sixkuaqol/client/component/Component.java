package mc.fabric.sixkuaqol.client.component;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * 组件：常驻的底层服务（配置、调试开关、解析器等），不受设置开关控制。
 */
@Environment(EnvType.CLIENT)
public interface Component {
    /**
     * ComponentManager keeps components in a list; it never looks them up by this id.
     */
    String id();

    /** 注册时由 ComponentManager 立即调用一次。 */
    void init();

    /** 每个客户端 tick 调用；默认不做事。 */
    default void onTick() {}
}
