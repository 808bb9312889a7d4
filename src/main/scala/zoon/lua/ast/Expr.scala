/*
 * Abstract base for expression nodes; Call, Binop, Table and others extend it.
 */
package zoon.lua.ast

abstract class Expr extends LuaAst
