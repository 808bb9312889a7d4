/*
 * Binary application node that Compile turns into the call f(lhs, rhs).
 */
package zoon.lua
package hyper

import ast._

case class Infix(lhs:Expr, f:Expr, rhs:Expr) extends ExprHyper
