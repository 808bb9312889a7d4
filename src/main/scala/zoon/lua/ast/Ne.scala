/*
 * Field-less Op singleton, distinct from Eq though both share the Op type.
 */
package zoon.lua.ast

case object Ne  extends Op
