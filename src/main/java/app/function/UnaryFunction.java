/*
 * Extends Function with an invoke method that takes one Object argument and returns an Object.
 */
package app.function;

import base.Function;

public interface UnaryFunction extends Function {
	public Object invoke(Object argument);
}
