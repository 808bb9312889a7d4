/*
 * Field-less Op singleton; the Op type alone lets Binop or Unop hold it.
 */
package zoon.lua.ast

case object Len extends Op
