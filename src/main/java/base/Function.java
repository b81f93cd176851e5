package base;

/**
 * Common supertype of the function interfaces.
 */
public interface Function {
}
