/*
 * Another field-less Op singleton, distinct from every other Op object here.
 */
package zoon.lua.ast

case object Ccat extends Op
