/*
 * A function interface mapping one `Object` to another `Object`.
 */
package functional;

import base.FunctionBase;

public interface Mapper extends FunctionBase {
  Object invoke(Object value);
}
