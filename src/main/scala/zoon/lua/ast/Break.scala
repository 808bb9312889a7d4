/*
 * Field-less LastStmt; not being a Stmt, it fits Block's optional last slot, not its stmts list.
 */
package zoon.lua.ast

case object Break extends LastStmt
