/*
 * Abstract root that every node type here extends, directly or through Expr, Stmt and the others.
 */
package zoon.lua.ast

abstract class LuaAst
