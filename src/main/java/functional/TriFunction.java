/*
 * A function interface taking three `Object` arguments and returning one `Object`.
 */
package functional;

import base.FunctionBase;

public interface TriFunction extends FunctionBase {
  Object invoke(Object first, Object second, Object third);
}
