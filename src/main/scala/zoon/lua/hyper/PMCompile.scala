/*
 * Compiles pattern-matching clauses into a Lua Block. make creates one fresh identifier per
 * top-level pattern position and passes the patterns to Match.compile. It then walks the decision
 * tree with decisionToBlock: each IfEq becomes a Cond built by makeTest over a translate_path
 * expression, each Success becomes the clause block with its variables substituted, and each
 * Failure becomes an error call. The exhaustive flag and the actions map are filled during that
 * walk and read afterwards for warnings. From optimization level 2, doShrinkCOND merges nested
 * Conds.
 */
package zoon.lua
package hyper

import ast._
import Subst.{uname}
import CompilerState._

import Match._
import xtc.tree.Node

import scala.collection.mutable.{Map => HashMap}

object PMCompile {

  /**
   * Builds "if tst1 op tst2 then ok else ko"; only Or and And are accepted, and any other operator
   * raises an error.
   */
  def mkCondBlock(op:Op, tst1:Expr, tst2:Expr, ok:Block, ko:Block) : Block = {
    op match {
      case Or|And => ()
      case _ => error("mkCondBlock: "+op)
    }
    Block(List(Cond(List((Binop(op,tst1,tst2), ok)), Some(ko))), None)
  }


/**
 * Returns the pattern arity, the root identifiers from which the generated block reads its inputs,
 * and the block itself. obj is given only for a case statement, and its length is used only for
 * the arity warning.
 */
def make(obj:Option[List[Expr]],
           dots:Boolean,
           clauses:List[Clause],
           topSrc:Node) : Tuple3[Int,List[Id],Block] = {

    var exhaustive = true

    // Maps each clause block to its source node. A Success leaf removes its block, so any entry
    // left after the walk was never reached and is reported as unreachable.
    val actions = HashMap.empty[Block,Node]

    // The first clause fixes the arity, so clauses must be non-empty; a clause with any other top
    // arity is rejected below.
    val pmArity = topArity(clauses.head.pat)
    
    val objArity = obj match {
        case None    => pmArity
        case Some(l) => l.length
      }
                                  
    val rootobj : List[Id] =
      List.range(0,pmArity).map { x => Id(uname) }
    
    val allrules : List[(Pat, Rhs)] = clauses.map { case Clause(pats,guard,block,src) => {
        actions += (block -> src)
        (pats, Rhs(guard, block, Nil, src))
      }
    }

    def decisionToBlock(t:Decision, dots:Boolean, ari:Int, paths:List[Expr]) : Block = {
        
        // Maps each bound name to the Lua expression for its path, layered over Subst.SubNULL;
        // when a name appears twice, the later pair wins.
        def makeSubstMap(binds:List[(String,Access)]) : Map[Id,Expr]= {
          Subst.SubNULL ++ binds.map { case (id,path) =>
            (Id(id), translate_path(path,paths))
          }
        }
        
        t match {
          case IfEq(path, con, ok, ko, Rhs(_,_,vars,_)) =>  {

              val test =
                con match {
                  // A guard may mention pattern variables, so the bindings collected so far are
                  // substituted into it; other tests only read the path.
                  case LGuard(_) =>
                    Subst.subst(makeTest(con, translate_path(path,paths)), 
                                makeSubstMap(vars))
                  case _ => makeTest(con, translate_path(path,paths))
                }

              Block(List(Cond(List((test, 
                                    decisionToBlock(ok,dots,ari,paths))), 
                              Some(decisionToBlock(ko,dots,ari,paths)))),
                    None)
            }
          
          case Success(rhs) => {
              val Rhs(grd,block,binds,src) = rhs
              // If one name is bound at two different paths, an error statement replaces the
              // block, and that block stays in actions.
              if (isPatLinear(binds, src)) {
                actions -= block
                Subst.subst(block,makeSubstMap(binds))
              } else 
                Block(List(StmtError("Error_023")), None)
            }
          
          case Failure => {
              exhaustive = false
              // Builds error(K_format_error(arity, varargs flag, root ids..., ...)); for example,
              // arity 2 without dots passes 2, false, a, b.
              if (USE_FORMAT_ERROR) {
                val argsnum = Num(ari.toString)
                val varargs = if (dots) LTrue else LFalse
                val args = paths ::: (if (dots) List(Dots) else Nil)
                val id = Id("error")
                val call = Call(Id(Const.K_format_error), argsnum::varargs::args)
                val stmt = CallStmt(Call(id, List(call)))
                Block(List(stmt), None)
              } else {
                val stmt = CallStmt(Const.K_pm_error)
                Block(List(stmt), None)
              }
            }
        }
      }

    // Records Error_021, with the clause's arity and the expected one, for each clause that does
    // not match pmArity.
    def isTopArityConsistent(clauses:List[Clause], 
                             pmArity:Int) : Boolean = {
      var isConsistent = true
      
      clauses.filter {
        case Clause(pat,_,block,src) => topArity(pat) != pmArity 
      }.foreach {
        case Clause(pat,_,block,src) => {
          isConsistent = false
          val args = List(topArity(pat).toString, pmArity.toString)
          ERRORS += (("Error_021", args, src))
        }
      }
      isConsistent
    }

    def isPatLinear(binds:List[Pair[String,Access]], src:Node) : Boolean = {
        var isLinear = true
        
        val unique = HashMap.empty[String,Access]
        
        // Binding a name twice to the same path is accepted; only a different path triggers
        // Error_023.
        binds.foreach { case (id, path) =>
            if (unique contains id) {
              if (unique(id) != path) {
                isLinear = false
                ERRORS += (("Error_023", List(id), src))
              }
            } else unique += (id -> path)
          }
        isLinear
      }
    
    def translate_path(a:Access, paths:List[Expr]) : Expr = {
      a match {
        case NoPath         => LTrue
        case TableType(p) => translate_path(p, paths)
        case KeyExists(p) => translate_path(p, paths)
        // Root indices are 1-based: Idx(1, Obj) is the first root identifier, and Idx(2, Idx(1,
        // Obj)) becomes root1[2].
        case Idx(n, Obj)   => paths(n - 1)
        case Idx(n, p)     => Subscript(translate_path(p, paths), 
                                        Num(n.toString))
        case NegIdx(n, p)  => {
            val arr = translate_path(p, paths)
            // Counts from the end: n = 1 gives arr[#arr], and n = 3 gives arr[#arr - 2].
            val i = n - 1
            if (i == 0) Subscript(arr,Unop(Len,arr))
            else 
              Subscript(arr,
                        Binop(Sub,Unop(Len,arr),Num(i.toString)))
          }
        case Sel(s, p)     => Selection(translate_path(p, paths), s)
        // Only the two cons-cell slots exist, 1 for car and 2 for cdr; any other index raises an
        // error.
        case ListSel(n, p) => {
            n match {
              case 1 => 
                Subscript(translate_path(p,paths),
                          Num("1"))
              case 2 => 
                Subscript(translate_path(p, paths),
                          Num("2"))
              case m => 
                error("translate_path: invalid ListSel index: "+m)
            }
          }
        case Obj => error("translate_path -- reach Obj")
      } //match
    }

    // type test " if type(obj) == 't' then ... "
    def makeTest(con:Con, obj:Expr) : Expr = {
      con match {
        // A hash-key test requires a field access as its path and checks that the field is not
        // nil.
        case _:LHsh => {
            obj match {
              case Selection(o,id) => 
                Binop(Ne,
                      Selection(o,id),
                      LNil)
              case _ => error("makeTest: "+obj)
            }
          }
        case LConst(id) => Binop(Eq, obj, Id(id))
        case Ltrue => Binop(Eq, obj, LTrue)
        case Lfalse => Binop(Eq, obj, LFalse)
        case Lnil => Binop(Eq, obj, LNil)
        case LNum(n) => Binop(Eq, obj, Num(n))
        case LNegNum(n) => Binop(Eq, obj, Unop(Uminus,Num(n)))
        case LStr(s) => Binop(Eq, obj, Str(s))
        case LTableType =>
          Binop(Eq, Call(Id(Const.K_type), List(obj)), Str(Const.K_table))
        case LNull => Binop(Eq, Const.K_null, obj)
        // With fixlen the length must match exactly; otherwise it only needs to be at least ari,
        // so LTab(2, false) gives #obj >= 2.
        case LTab(ari,fixlen) =>
          if (fixlen) 
            Binop(Eq, Unop(Len, obj), Num(ari.toString))
          else
            Binop(Ge, Unop(Len, obj), Num(ari.toString))
        case LGuard(e) => e
        case LType(id) =>
          Binop(Eq, Call(Id(Const.K_type), List(obj)), Str("'"+id+"'"))
        case LIsType(id) => Call(id, List(obj))
        case LError(e) => e
        case _:LTop | _:LIdx | _:LNegIdx => 
          error("makeTest: nothing to test: "+con)
      }
    }


    // An arity mismatch skips matching entirely and returns a block holding only an Error_021
    // statement.
    if (!isTopArityConsistent(clauses,pmArity)) {
      (pmArity,rootobj,Block(List(StmtError("Error_021")),None))
    } else {


      val decisionTree  = Match.compile( allrules, pmArity )

      if (DEBUG) {
        val hrup = "++++++++++++\n"
        val hrdown = "\n++++++++++++"
        Console.err.println( hrup + decisionTree + hrdown )
      }

      val codeBlock0 = decisionToBlock(decisionTree, dots, pmArity, rootobj)

      val codeBlock = if (OPTIMIZATION >= 2) 
                        doShrinkCOND(codeBlock0) 
                      else codeBlock0
      
      
      // Level 1 reports unreachable clauses and an oversized object list; level 2 and above also
      // reports non-exhaustive matches, using the flag set during the walk.
      if (WARNING_LVL > 0) {
        if (WARNING_LVL > 1 && !exhaustive) {
          val warn = ("this pattern-matching is not exhaustive", Nil, topSrc)
          WARNINGS += warn
        }
        
        actions.foreach { case (k,src)  => {
            val warn = ("unreachable right hand side", Nil, src)
            WARNINGS += warn
          }
        }

        if (objArity > pmArity) {
          val args = List(objArity,pmArity).map(_.toString)
          val warn = ("object arity(%s) is greater then pattern arity(%s)",
                      args,
                      topSrc)
          WARNINGS += warn
        }
      }

      (pmArity,rootobj,codeBlock)
    }

  }

  // Wraps an Or expression in Coercion before it becomes an operand of And or Not, so it stays
  // grouped as one operand.
  def parens(e:Expr) : Expr = {
    e match {
      case Binop(Or,_,_) => Coercion(e)
      case _             => e
    }
  }

  /**
   Optimization with COND
   */
  def ShrinkCOND : Block => Block = {
    // Equal branches make the test irrelevant, so only one branch is kept.
    case Block(List(Cond(List((_,ok1)), Some(fail))), None) if (ok1 == fail) =>
      ShrinkCOND(ok1)
    case Block(List(Cond(List((test,ok1)), Some(fail))), None) =>
      (test, ok1, fail) match {
        // "if e1 then ok else (if e2 then ok else f2)" becomes "if e1 or e2 then ok else f2".
        case (e1, ok, Block(List(Cond(List((e2,ok2)), Some(f2))), None)) if (ok == ok2) =>
          ShrinkCOND(mkCondBlock(Or,
                                 e1,
                                 e2,
                                 ShrinkCOND(ok),
                                 ShrinkCOND(f2)))
        // "if e1 then (if e2 then ok2 else ko) else ko" becomes "if e1 and e2 then ok2 else ko".
        case (e1, Block(List(Cond(List((e2,ok2)), Some(f2))), None), ko) if (f2 == ko) =>
          ShrinkCOND(mkCondBlock(And,
                                 parens(e1),
                                 parens(e2),
                                 ShrinkCOND(ok2),
                                 ShrinkCOND(ko)))
        // Equal inner branches give "(a and b) or (not a and c)".
        case (e1,
              Block(List(Cond(List((e3,ok3)), Some(f3))), None),
              Block(List(Cond(List((e2,ok2)), Some(f2))), None)) if (ok3 == ok2 && f3 == f2) =>
          ShrinkCOND(mkCondBlock(Or,
                                 Binop(And, parens(e1), parens(e3)),
                                 Binop(And, Unop(Not, Coercion(e1)), parens(e2)),
                                 ShrinkCOND(ok3),
                                 ShrinkCOND(f3)))
        // "if e1 then return true else return false" becomes "return e1"; the reversed case
        // becomes "return not e1".
        case (e1,
              Block(Nil, Some(Return(List(LTrue)))),
              Block(Nil, Some(Return(List(LFalse))))) =>
          Block(Nil, Some(Return(List(e1))))
        case (e1,
              Block(Nil, Some(Return(List(LFalse)))),
              Block(Nil, Some(Return(List(LTrue))))) =>
          Block(Nil, Some(Return(List(Unop(Not, Coercion(e1))))))
        case (e, ok, ko) => Block(List(Cond(List((e,
                                                  ShrinkCOND(ok))),
                                            Some(ShrinkCOND(ko)))),
                                  None)
      }
    // Any other block shape is returned unchanged, and its nested statements are not visited.
    case x => x
  }

  // repeat the shrinking until a fixpoint is reached
  def doShrinkCOND(b:Block) : Block = {
    // Stops once a pass returns a block equal to its input, so termination depends on block
    // equality.
    def loop(b:Block, bPrim:Block) : Block =
      if (b == bPrim) b
      else loop(bPrim, ShrinkCOND(bPrim))
    loop(b, ShrinkCOND(b))
  }
}
