/*
 * Lowers the hyper syntax nodes to plain Lua AST. Short curried lambdas, infix and prefix
 * applications, cons-list literals and pattern-matching lambdas become an Expr, while case
 * statements and pattern-matching function declarations become a Stmt. Every pattern-matching form
 * goes through PMCompile.make, which returns fresh root identifiers together with a Block that
 * dispatches on them. Those identifiers become the formals of the function, or the locals bound to
 * the scrutinee.
 */
package zoon.lua
package hyper

import ast._
import Const.{K_null}

abstract class AstHyper

object AstHyper {

  val ConsNil : Expr = K_null

  /**
   * A cons cell is a two-element array table, so car sits at index 1 and cdr at index 2, which are
   * the slots translate_path reads for ListSel.
   */
  def ConsPair(car:Expr, cdr:Expr) : Table = {
    Table(List(FieldArray(car), FieldArray(cdr)))
  }

  def consToBlock = (x:Stmt, blk:Block) => Block(x :: blk.stmts, blk.last)

  def Compile(hyper:ExprHyper) : Expr = {
    // curried formals become nested lambdas, each returning the next one
    def loop(formals:List[(List[Id],Boolean)], blk:Block) : Lambda = {
      formals match {
        case Nil                  => Lambda(Nil, false, blk)
        case (fs,dots)::Nil       => Lambda(fs, dots, blk)
        case (fs,dots)::tail      => {
          val t = loop(tail,blk)
          Lambda(fs, dots, Block(Nil, Some(Return(List(t)))))
        }
      }
    }
    
    hyper match {
      case ShortLambda(formals, blk) =>  loop(formals, blk)
      case Infix(lhs, f, rhs)        =>  Call(f, List(lhs, rhs))
      case Prefix(f, rhs)            => Call(f, List(rhs))
      case ConsList(l)               => l match {
        case Nil   => ConsNil
        // foldRight nests from the end, so [x, y] gives {x, {y, K_null}}.
        case _     => l.foldRight(ConsNil){ ConsPair }
      }
      case LambdaPM(ps,dots,src) => {
        val (_,rootobj,block) = PMCompile.make(None,dots,ps,src)
        Lambda(rootobj, dots, block)
      }
    }

  }

  def Compile(hyper:StmtHyper) : Stmt = {

    hyper match {
      case Cases(obj, ps, src) => {
        val (arity, rootobj, block) = PMCompile.make(Some(obj),false,ps,src)
        val first = LocalDecls(rootobj, Some(obj))
        // When the patterns have positions, LocalDecls binds the root identifiers to the scrutinee
        // expressions ahead of the match code inside Do.
        arity match {
          case 0 => {
            (block.stmts, block.last) match {
              case (List(s),None) => s
              case _              => Do(block)
            }
          }
          case _ => Do(Block(first :: block.stmts, block.last))
        }
      }

      case FunPM(id, m, ps, dots, s) => {
        val (_,rootobj,block) = PMCompile.make(None, dots, ps,s)
        NamedFunc(id, m, rootobj, dots, block)
      }

      case LocalFunPM(id, ps, dots, src) => {
        val (_,rootobj,block) = PMCompile.make(None, dots, ps, src)
        LocalFunc(id, rootobj, dots, block)
      }

    }
  }

}
