/*
 * Singleton Op without fields, one of the objects that Binop and Unop can reference.
 */
package zoon.lua.ast

case object Gt  extends Op
