package base;

/**
 * The base of the function types.
 */
public interface FunctionBase {
}
