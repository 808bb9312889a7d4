/*
 * Field-less Op singleton, a separate object from Uminus.
 */
package zoon.lua.ast

case object Sub extends Op
