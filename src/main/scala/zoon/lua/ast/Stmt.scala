/*
 * Abstract base for statements that a Block's stmts list holds in order.
 */
package zoon.lua.ast

abstract class Stmt extends LuaAst
