/*
 * Another data-free Op singleton for Binop or Unop to reference.
 */
package zoon.lua.ast

case object Mul extends Op
