/*
 * Checks that plain Lua 5.1 compiles and behaves as Lua runs it, and how the compiler starts:
 * version and help, a missing input, the output directory, printing the tree after each stage, and
 * syntax and parser errors. r.hluac gives a triple whose first element is the exit code; the tests
 * read their messages from the third element.
 */
package zoon

import org.junit.Test
import org.junit.Assert._

/** Plain Lua 5.1 through hluac, and the compiler's start: version, help, stages, errors. */
class LuaTest {

  /**
   * The program uses every Lua 5.1 form. It includes a - -b and a - - -b, where writing the minus
   * signs side by side would start a Lua comment, and f $ 3, which plain Lua lacks.
   */
  val program = """#!/usr/bin/env lua
-- every Lua 5.1 construct
local a, b = 1, 2
local c
x, y = a + b, a - b
print(x, y, a * b, a / b, a % b, 2 ^ 10, "s" .. 1, #"abc", -a, not a, c)
print(a == b, a ~= b, a < b, a <= b, a > b, a >= b, a and b, nil or b)
print(a - -b, a - - -b, a - -b * 3, -(-a))
local t = {1, 2; x = 3, ["y"] = 4, [5] = 6}
print(t[1], t.x, t["y"], t[5], #t)
print([[long
string]] .. [==[with ]] inside]==])
function t.f(self, v) return v + 1 end
function t:g(v) return self.x + v end
print(t.f(t, 1), t:g(2))
local function va(...) return select('#', ...), ... end
print(va(1, 2, 3))
local anon = function(p, ...) return p, ... end
print(anon(4, 5))
local n = 0
while n < 3 do n = n + 1 if n == 2 then break end end
repeat n = n + 1 until n >= 5
for i = 1, 3 do n = n + i end
for i = 10, 1, -3 do n = n + i end
for k, v in ipairs({7, 8}) do n = n + k * v end
do local n = 100 end
if n > 100 then print("big") elseif n > 10 then print("mid", n) else print("small") end
print((va(1, 2)), ("x"):rep(3), 0x10, 1e2, .5)
local f = function(s) return type(s) end
print(f "sugar", f {}, f $ 3)
local function ret() return end
print(ret())
"""

  /**
   * b.lua is the same program with f $ 3 written as f(3), so plain lua can run it. Its output must
   * equal that of the compiled a.lc, and the shebang line must stay at the top.
   */
  @Test def compilesEveryLuaConstructToWhatLuaRunsTheSame() {
    val r = new Run("a.hlua" -> program, "b.lua" -> program.replace("f $ 3", "f(3)"))
    assertEquals(0, r.hluac("a.hlua")._1)
    assertEquals(r.lua("b.lua"), r.lua("a.lc"))
    assertTrue(r.read("a.lc").startsWith("#!/usr/bin/env lua\n"))
  }

  @Test def printsVersionAndHelp() {
    val r = new Run()
    // The version text is read from the third element of the triple.
    val (code, _, version) = r.hluac("-v")
    assertEquals(0, code)
    assertTrue(version startsWith "HyperLua compiler version")
    val (hcode, _, help) = r.hluac("-h")
    assertEquals(0, hcode)
    assertTrue(help contains "Usage: java zoon.hluac <options> <files>")
  }

  @Test def noInputFileIsAnError() {
    // With no file given, hluac exits with code 1.
    val (code, _, err) = new Run().hluac()
    assertEquals(1, code)
    assertTrue(err contains "error: no input file")
  }

  @Test def writesIntoTheOutputDirectory() {
    // The empty file out/x makes out exist, and the output must go there and not beside the
    // source.
    val r = new Run("src/a.hlua" -> "print(1)\n", "out/x" -> "")
    assertEquals(0, r.hluac("-d", "out", "src/a.hlua")._1)
    assertEquals("1\n", r.lua("out/a.lc"))
    assertFalse(r.exists("src/a.lc"))
  }

  /**
   * -r, -p and -s each print a tree and write no a.lc. By the -s stage, a.b is a Selection and no
   * Variable node is left.
   */
  @Test def printsTheParseTreeOfEachStage() {
    val r = new Run("a.hlua" -> "x = a.b\n")
    val (_, raw, _) = r.hluac("-r", "a.hlua")
    assertTrue(raw contains "Formatting")
    val (_, _, stage2) = r.hluac("-p", "a.hlua")
    assertTrue(stage2, stage2 contains "(VarTail [] (Selection (Id \"b\")))")
    val (_, _, stage3) = r.hluac("-s", "a.hlua")
    assertTrue(stage3, stage3 contains "(Selection (Id \"a\") (Id \"b\"))")
    assertFalse(stage3 contains "(Variable ")
    assertFalse(r.exists("a.lc"))
  }

  @Test def aSyntaxErrorStopsWithItsLocation() {
    Run.fails("x = 1\ny = = 2\n", "a.hlua:2:5: error: ")
    // a keyword is no pattern variable
    Run.fails("case 1 of {do} -> print(1) end\n", "a.hlua:1:12: error: ")
  }

  @Test def anAmbiguousCallIsError010() {
    Run.fails("f\n(g)(x)\n",
              "a.hlua:2:1: error: ambiguous syntax (function call x new statement) near '(': (g)")
  }

  @Test def theParsersErrorNodesAreReported() {
    // Each message comes from an error node built by the parser.
    Run.fails("x\n", "a.hlua:1:1: error: expression in statement position: x")
    Run.fails("local \"s\"\n", "a.hlua:1:7: error: local before expression")
    Run.fails("local function a.b() end\n", "error: wrong use of 'local' before definition")
  }
}
