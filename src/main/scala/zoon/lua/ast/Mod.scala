/*
 * Field-less Op singleton, distinct from Div, Mul and every other Op.
 */
package zoon.lua.ast

case object Mod extends Op
