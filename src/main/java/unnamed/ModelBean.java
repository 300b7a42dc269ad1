package unnamed;

/**
 * 以 fastjson 序列化的数据模型（见 {@link JsonFieldFilter}）。
 */
public interface ModelBean {
}
