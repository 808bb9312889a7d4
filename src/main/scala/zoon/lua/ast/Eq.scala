/*
 * Field-less Op singleton, sitting beside Ne, Lt, Le, Gt and Ge.
 */
package zoon.lua.ast

case object Eq  extends Op
