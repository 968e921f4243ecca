package cn.obsavex.kskhx;

/**
 * The vest package's name for {@link JsonParser}.
 */
public class op extends JsonParser {
}
