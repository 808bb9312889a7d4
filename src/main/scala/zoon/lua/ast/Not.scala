/*
 * Op singleton; the Op type lets it sit in Binop or Unop alike.
 */
package zoon.lua.ast

case object Not extends Op
