/*
 * Statement node pairing a list of target expressions with a list of value expressions.
 */
package zoon.lua.ast

case class Assign(vars: List[Expr], exprs: List[Expr]) extends Stmt
