/*
 * Stmt variant carrying only a kind string, mirroring ExprError for statements.
 */
package zoon.lua.ast

case class StmtError(kind: String) extends Stmt
