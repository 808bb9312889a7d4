/*
 * Unary application node that Compile turns into the call f(rhs).
 */
package zoon.lua
package hyper

import ast._

case class Prefix(f:Expr, rhs:Expr) extends ExprHyper
