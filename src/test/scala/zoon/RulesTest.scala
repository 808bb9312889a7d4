/*
 * Checks the rules that the pattern compiler, substitution and printer rely on, by comparing their
 * output with hand-built Lua trees. The helpers build one-column rules whose right-hand side
 * returns the rule's name, and `shape` turns a decision tree back into nested tuples of those
 * names.
 */
package zoon

import org.junit.Test
import org.junit.Assert._

import zoon.lua.ast._
import zoon.lua.hyper.Match._
import zoon.lua.hyper.PMCompile
import zoon.util.zpprint.Doc._

/** The rules that the pattern compiler and the printer rest on. */
class RulesTest {

  val (a, b, x, y) = (Id("a"), Id("b"), Id("x"), Id("y"))
  def ret(e: Expr) = Block(Nil, Some(Return(List(e))))
  def cond(e: Expr, ok: Block, ko: Block) = Block(List(Cond(List((e, ok)), Some(ko))), None)
  /**
   * The pattern sits under an arity-one `LTop`, and the returned string is the label that `shape`
   * reads back at each leaf.
   */
  def rule(p: Pat, name: String) = (ConPat(LTop(1), List(p)), Rhs(None, ret(Str(name)), Nil, null))
  def table(ari: Int, fixed: Boolean, parts: Pat*) = ConPat(LTableType, List(ConPat(LTab(ari, fixed), parts.toList)))

  @Test def shrinkCondJoinsTestsThatShareABranch() {
    val (ok, ko) = (ret(LTrue), ret(Num("0")))
    // Both tests reach `ok`, so the nested cond folds into `a or b`.
    assertEquals(cond(Binop(Or, a, b), ok, ko), PMCompile.doShrinkCOND(cond(a, ok, cond(b, ok, ko))))
    // A nested test in the yes branch that shares `ko` becomes an `and`, and the inner `or` is
    // wrapped in `Coercion`.
    assertEquals(cond(Binop(And, a, Coercion(Binop(Or, x, y))), ok, ko),
                 PMCompile.doShrinkCOND(cond(a, cond(Binop(Or, x, y), ok, ko), ko)))
    assertEquals(ok, PMCompile.doShrinkCOND(cond(a, ok, ok)))
    // Returning true or false is replaced by the test itself; the swapped case becomes `not` of
    // the coerced test.
    assertEquals(ret(a), PMCompile.doShrinkCOND(cond(a, ret(LTrue), ret(LFalse))))
    assertEquals(ret(Unop(Not, Coercion(a))), PMCompile.doShrinkCOND(cond(a, ret(LFalse), ret(LTrue))))
  }

  @Test def substStopsWhereANameIsBoundAgain() {
    val m = Map[Id, Expr](x -> y)
    val print = CallStmt(Call(Id("print"), List(x)))
    // Only the initializer of `local x = x` is rewritten, because the later `print` and `return`
    // see the new local.
    assertEquals(Block(List(LocalDecls(List(x), Some(List(y))), print), Some(Return(List(x)))),
                 Subst.subst(Block(List(LocalDecls(List(x), Some(List(x))), print), Some(Return(List(x)))), m))
    assertEquals(Lambda(List(x), false, ret(x)), Subst.subst(Lambda(List(x), false, ret(x)), m))
    val body = Block(List(print), None)
    // The loop bounds lie outside the loop variable's scope, so they change; the body does not.
    assertEquals(ForNum(x, y, y, Some(y), body), Subst.subst(ForNum(x, x, x, Some(x), body), m))
    assertEquals(ForGen(List(x), List(y), body), Subst.subst(ForGen(List(x), List(x), body), m))
    val f = LocalFunc(x, Nil, false, Block(Nil, None))
    // `LocalFunc` rebinds x, so only the `print` before it is rewritten.
    assertEquals(Block(List(CallStmt(Call(Id("print"), List(y))), f, print), None),
                 Subst.subst(Block(List(print, f, print), None), m))
  }

  @Test def aFailedTestRulesOutWhatItImplies() {
    // a value that is not a number is no 1
    val byType = compile(List(rule(TypePat(LType("number"), WildPat), "n"), rule(ConPat(LNum("1"), Nil), "1"),
                              rule(WildPat, "_")), 1)
    // A failed number test rules out the literal 1, so rule "1" leaves no leaf.
    assertEquals((Idx(1, Obj), LType("number"), "n", "_"), shape(byType))
    // a table without 1 element has no 2, but one with at least 1 may hold exactly 2
    val byLength = compile(List(rule(table(1, false), "1+"), rule(table(2, true), "2"), rule(WildPat, "_")), 1)
    assertEquals((Idx(1, Obj), LTableType, (TableType(Idx(1, Obj)), LTab(1, false), "1+", "_"), "_"), shape(byLength))
  }

  @Test def orPatternsExpandInOrder() {
    val p = ConPat(LTop(2), List(OrPat(List(ConPat(Ltrue, Nil), ConPat(Lfalse, Nil))),
                                 OrPat(List(ConPat(LNum("1"), Nil), ConPat(LNum("2"), Nil)))))
    // The first column varies slowest.
    assertEquals(List("Ltrue,1", "Ltrue,2", "Lfalse,1", "Lfalse,2"),
                 expandOrPat((p, Rhs(None, ret(LNil), Nil, null))).map { case (ConPat(_, List(ConPat(c, _), ConPat(LNum(n), _))), _) => c + "," + n })
  }

  // the decision tree as (path, constructor, yes, no), with each leaf's right hand side
  def shape(d: Decision): Any = d match {
    case IfEq(path, con, ok, ko, _) => (path, con, shape(ok), shape(ko))
    case Success(Rhs(_, Block(_, Some(Return(List(Str(s))))), _, _)) => s
    case Failure => "Failure"
  }

  @Test def aGroupIsOneLineWhenItFits() {
    val doc = group("if" :+: "x" :+: "then" :: nest(2, line :: "f()") :%: "end")
    assertEquals("if x then f() end", doc.show(1.0, 40))
    assertEquals("if x then\n  f()\nend", doc.show(1.0, 10))
    assertEquals(text("a"), "a" :%: empty)
    // A space is put between "-" and "-b" so the output never holds "--".
    assertEquals("a- -b", ("a" :: "-" :: "-b").show(1.0, 40))
    assertEquals("(a, b)", tupled(List("a", "b")).show(1.0, 40))
  }
}
