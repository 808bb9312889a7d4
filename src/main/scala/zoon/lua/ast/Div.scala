/*
 * Field-less Op singleton, usable wherever Binop or Unop expects an Op.
 */
package zoon.lua.ast

case object Div extends Op
