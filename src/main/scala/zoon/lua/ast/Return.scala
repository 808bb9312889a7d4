/*
 * LastStmt carrying a list of Exprs, which the type allows to be empty.
 */
package zoon.lua.ast

case class Return(exprs: List[Expr]) extends LastStmt
