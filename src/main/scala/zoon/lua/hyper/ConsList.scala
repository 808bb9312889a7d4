/*
 * List literal whose elements Compile folds into nested cons tables.
 */
package zoon.lua
package hyper

import ast._

case class ConsList(elts:List[Expr]) extends ExprHyper
