/*
 * Op singleton with no fields, distinct from Lt and Ge.
 */
package zoon.lua.ast

case object Le  extends Op
