/*
 * Abstract base for the entries that a Table node's body list holds.
 */
package zoon.lua.ast

abstract class Field extends LuaAst
