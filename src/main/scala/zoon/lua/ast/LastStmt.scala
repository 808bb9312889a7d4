/*
 * Abstract base kept apart from Stmt, so Block's stmts list cannot hold it while last can.
 */
package zoon.lua.ast

abstract class LastStmt extends LuaAst
