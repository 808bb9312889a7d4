/*
 * Runs HyperLua programs through Run.lua and compares their whole printed output with a fixed
 * string, or passes a bad program to Run.fails with the error text it must report. Each expected
 * string is what the clauses give for the calls in source order, with tabs between print arguments
 * and a new line after each print.
 */
package zoon

import org.junit.Test
import org.junit.Assert._

/** Each HyperLua construct, compiled by hluac and run by lua5.1, and each check it makes. */
class HyperTest {

  /**
   * Each call is tried against the clauses from the top. For test({1}, 0) the guard fails because
   * h is 1, z@{1, 2, ...} fails because 0 is not -5, and the call falls through to "other".
   */
  @Test def caseChoosesByShapeTypeConstantGuardOrAndAs() {
    val src = """
function test(x, y)
  case x, y of
    {a, 1} -> print("a1", a)
  | {{h}, _} if h > 1 -> print("guard", h)
  | {K, "s"} | {K, 3} -> print("K")
  | {z@{1, 2, ...}, -5} -> print("as", z[3])
  | {n : number, t : table} -> print("type", n, #t)
  | {nil, true} -> print("nil")
  | {_, _} -> print("other")
  end
end
K = 7
test(5, 1) test({2}, 0) test({1}, 0) test(7, "s") test(7, 3) test({1, 2, 33}, -5)
test(4, {}) test(nil, true) test("q", "r")
"""
    // For test({1, 2, 33}, -5), {{h}, _} is a fixed one-element tuple and fails on three elements,
    // so the as-pattern clause binds z and prints z[3], which is 33.
    assertEquals("a1\t5\nguard\t2\nother\nK\nK\nas\t33\ntype\t4\t0\nnil\nother\n", Run.lua(src))
  }

  @Test def funFunctionsMatchTheirArguments() {
    val src = """
fun len {[]} -> return 0 | {x :: xs} -> return 1 + len(xs) end
local fun count {[]} -> 0 | {_ :: xs} -> 1 + count(xs) end
a = {b = {}}
fun a.b:c {x, ...} -> return x, select('#', ...) end
fun g x, ... -> return x, ... end
f = fun {x} -> return x * 2 end
print(len([1, 2, 3]), count([7]), f(21), a.b:c(1, 2, 3))
print(g(1, 2, 3))
fun s {1, 2} -> return "X" | {1, _} -> return "F" | {_, 3} -> return "X" | {_, _} -> return "F" end
fun o {1, 2} -> return "X" | {3, 2} -> return "X" | {_, _} -> return "F" end
fun num {n : number} if n > 5 -> return "big" | {1} -> return "one" | {_} -> return "other" end
K = 7
fun k {K} if false -> return "K" | {7} -> return "seven" | {_} -> return "other" end
print(s(1, 3), s(2, 3), o(1, 5), o(3, 2), num(1), num(9), k(7))
"""
    // a.b:c(1, 2, 3) binds x to 1 and leaves two varargs, giving "1" then "2". num(1) fails its
    // guard n > 5 and reaches {1}. k(7) skips {K} because its guard is false.
    assertEquals("3\t1\t42\t1\t2\n1\t2\t3\nF\tX\tF\tX\tone\tbig\tseven\n", Run.lua(src))
  }

  /**
   * {..., a, b} matches from the back, so on {1, 2, 3} a is 2 and b is 3. {x = 1} fails the record
   * clause, and so does false.
   */
  @Test def tablePatternsTestTheirParts() {
    val src = """
fun t {{x, y}} -> return "two", x, y
     | {{..., a, b}} -> return "tail", a, b
     | {`Point{x = px}} -> return "point", px
     | {{x = a, y = b}} -> return "rec", a + b
     | {_} -> return "other"
end
print(t({1, 2})) print(t({1, 2, 3})) print(t({tag = "Point", x = 9}))
print(t({x = 1, y = 2})) print(t({x = 1})) print(t(false))
fun c {true} -> return "t" | {false} -> return "f" | {-1} -> return "m" | {"s"} -> return "s"
     | {p : Isodd} -> return "odd" | {_ : "number"} -> return "num" | {_} -> return "?"
end
function Isodd(n) return type(n) == "number" and n % 2 == 1 end
print(c(true), c(false), c(-1), c("s"), c(3), c(4), c(nil))
"""
    assertEquals("two\t1\t2\ntail\t2\t3\npoint\t9\nrec\t3\nother\nother\nt\tf\tm\ts\todd\tnum\t?\n",
                 Run.lua(src))
  }

  /**
   * Each parenthesised group after fn is one curried call, so g(1)(2) is 3. k returns two values,
   * so select('#', ...) gives 2.
   */
  @Test def shortLambdasAreCurried() {
    assertEquals("3\t42\t2\n", Run.lua(
      "g = fn (x)(y) => x + y end\nh = => 42\nk = fn => 1, 2 end\nprint(g(1)(2), h(), select('#', k()))\n"))
  }

  @Test def consListsAreNestedPairs() {
    val src = """
fun show {[]} -> return "" | {x :: xs} -> return x .. show(xs) end
l = [1, 2, 3]
print(show(l), show(0 :: l), show([]), l[2][1])
"""
    // A cons list nests pairs as {head, tail}, so l[2] is the pair for the list [2, 3] and l[2][1]
    // is 2.
    assertEquals("123\t0123\t\t2\n", Run.lua(src))
  }

  @Test def userOperatorsAreFunctionsNamedFromTheirCharacters() {
    val src = """
function (<+>)(a, b) return a * 10 + b end
local function (?!)(s) return s .. "?" end
function max(a, b) if a > b then return a else return b end end
function (++)(a, b) print("stmt", a, b) end
print(1 <+> 2 <+> 3, ?! "x", 3 `max` 4, #~ "abc", _op_less_plus_greater(4, 5))
1 ++ 2
"""
    // 1 <+> 2 <+> 3 gives 123, so it groups as (1 <+> 2) <+> 3. _op_less_plus_greater calls the
    // same function by the name built from the operator's characters.
    assertEquals("123\tx?\t4\t3\t45\nstmt\t1\t2\n", Run.lua(src))
  }

  @Test def compoundAssignmentAndTaggedTables() {
    val src = """
x = 1
x += 1
x *= 2 + 1
s = "a"
s ..= "b"
local x -= 2
t = `Point{x = 1}
u = `Empty{}
print(x, s, t.tag, t.x, u.tag, next({}))
"""
    // x *= 2 + 1 turns 2 into 6, because the whole 2 + 1 is the multiplier. local x -= 2 then
    // gives 4. next({}) prints nil.
    assertEquals("4\tab\tPoint\t1\tEmpty\tnil\n", Run.lua(src))
  }

  @Test def anOperatorThatIsALuaOperatorIsError012() {
    // Column 11 is the '+' after "function (".
    Run.fails("function (+)(a, b) return 1 end\n", "a.hlua:1:11: error: you cannot redefine lua operators: +")
  }

  @Test def luaInfixAndPrefixOperatorsTogetherAreError014() {
    // "*-" is the Lua operator '*' followed only by '-'.
    Run.fails("function (*-)(a, b) return 1 end\n", "a.hlua:1:11: error: it is infix and prefix")
  }

  @Test def twoMinusSignsInAnOperatorAreError016() {
    Run.fails("function (<--)(a, b) return 1 end\n", "a.hlua:1:11: error: '--' cannot be used in operators")
  }

  @Test def orPatternsBindingDifferentVariablesAreError025() {
    Run.fails("case x of {a} | {b} -> print(a) end\n", "a.hlua:1:11: error: or-patterns bind different variables")
    // An or-pattern nested inside a table pattern is checked the same way. No location is required
    // here.
    Run.fails("case x of {(a | b)} -> print(a) end\n", "error: or-patterns bind different variables")
  }

  @Test def aNilPatternInATablePatternIsError027() {
    // The location is column 12, where the inner table pattern that holds nil begins, not the nil
    // itself.
    Run.fails("case x of {{nil, a}} -> print(a) end\n",
              "a.hlua:1:12: error: 'nil pattern' not allowed inside table patten: {nil, a}")
  }

  @Test def aConstructNotImplementedIsError999() {
    // A named field at the top level of a fun's argument tuple is reported as not implemented, at
    // column 8 where "x = a" begins.
    Run.fails("fun f {x = a} -> return a end\n",
              "a.hlua:1:8: error: a named field in the top tuple not implemented yet: x = a")
  }

  @Test def thePatternCompilersErrorsShow() {
    // The first clause fixes the arity at 1. The second clause starts at column 25 and has two
    // elements.
    Run.fails("fun f {x} -> return 1 | {x, y} -> return 2 end\n",
              "a.hlua:1:25: error: unconsistent patterns arity: (2), top pattern has: (1)")
    Run.fails("fun f {x, x} -> return 1 end\n", "a.hlua:1:7: error: pattern non linear in regard to: (x)")
  }
}
