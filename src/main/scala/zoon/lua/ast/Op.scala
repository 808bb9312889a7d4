/*
 * Abstract base for the operator singletons that Binop and Unop reference.
 */
package zoon.lua.ast

abstract class Op extends LuaAst
