/*
 * Data-free Op singleton; equality with it is identity of the one object.
 */
package zoon.lua.ast

case object Ge  extends Op
