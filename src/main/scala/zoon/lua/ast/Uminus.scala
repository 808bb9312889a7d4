/*
 * Op singleton, distinct from Sub though either may appear in Unop or Binop.
 */
package zoon.lua.ast

case object Uminus extends Op
