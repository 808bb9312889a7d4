/*
 * Wraps any Expr as a Stmt; the field type does not restrict it to Call nodes.
 */
package zoon.lua.ast

case class CallStmt(call: Expr) extends Stmt
