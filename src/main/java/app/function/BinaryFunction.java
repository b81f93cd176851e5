/*
 * Extends Function with an invoke method that takes two Object arguments and returns an Object.
 */
package app.function;

import base.Function;

public interface BinaryFunction extends Function {
	public Object invoke(Object first, Object second);
}
