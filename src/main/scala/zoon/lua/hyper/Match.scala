/*
 * Compiles an ordered list of Lua pattern-match rules into a decision tree of equality tests on
 * access paths. Patterns are built from constructors, and each access path leads from the matched
 * object Obj to a sub-value. compile runs a fail/success/domatch cycle: each constructor test is
 * first checked against the positive and negative facts already gathered for its path, and only
 * undecided tests become IfEq nodes. The branches of an IfEq continue with the extended facts, so
 * later rules reuse what earlier tests learned. Or-patterns are expanded into separate rules,
 * variables are bound to the path where they occur, and a guard becomes a final IfEq on NoPath.
 */
package zoon.lua.hyper
import zoon.lua.AstToLua._
import xtc.tree.Node
import zoon.lua.ast.Block
import zoon.lua.ast.Expr
import zoon.lua.ast.ExprError
import zoon.lua.ast.Id
import zoon.lua.CompilerState._
import zoon.util.zpprint.Doc
import zoon.util.zpprint.Doc._

object Match {

  sealed trait Pat {
    override def toString = toDoc.show(0.7, 78)
    /**
     * Renders each pattern constructor by name, recursing into its sub-patterns.
     */
    def toDoc: Doc = this match {
      case WildPat             => "WildPat"
      case VarPat(x)           => "VarPat" :: parens(x)
      case ConPat(ctor, pats)  => "ConPat" :: parens(ctor.toDoc :: list(pats map (_.toDoc)))
      case AsPat(s, p)         => "AsPat" :: parens(s :: "@" :: p.toDoc)
      case TypePat(t, p)       => "TypePat" :: parens(t.toDoc :: comma :: p.toDoc)
      case OrPat(orpats)       => "OrPat" :: list(orpats map (_.toDoc))
    }
  }
  case object WildPat                               extends Pat
  case class VarPat(x: String)                      extends Pat
  /**
   * Constructor c applied to sub-patterns; domatch decides from c where each sub-pattern is
   * matched.
   */
  case class ConPat(c: Con, pats: Pats)             extends Pat
  /**
   * Binds s to the current path, then matches p at that same path.
   */
  case class AsPat(s: String, p: Pat)               extends Pat
  /**
   * domatch accepts only VarPat or WildPat inside, and rewrites the "table" and "nil" types into
   * constructor tests.
   */
  case class TypePat(typ : Con, p: Pat)             extends Pat
  /**
   * Never reaches domatch: fail expands every OrPat into one rule per alternative first.
   */
  case class OrPat(orpats: List[Pat])               extends Pat

  type Pats = List[Pat]

  type Guard = Expr

  // constructors
  sealed trait Con {
    override def toString =  toDoc.show(0.4, 70)
    def bool2Doc(b: Boolean) = Doc.toDoc(b)
    def itoDoc(i: Int) = Doc.toDoc(i)
    def toDoc : Doc = this match {
      case Ltrue        => "Ltrue"
      case Lfalse       => "Lfalse"
      case Lnil         => "Lnil"
      case LNull        => "[]"
      case LConst(upid) => "LConst"  :: parens(upid)

      case LTableType         => "LTableType"
      case LTab(ari, fixlen)  => "LTab" :: tupled(List(itoDoc(ari), bool2Doc(fixlen)))
      // Prints the key's Lua form inside quotes and brackets.
      case LHsh(id)           => "LHsh" :: brackets (squote :: toLua(id) :: squote)
      case LIdx(i)     => "LIdx"  :: tupled (List(itoDoc(i)))
      case LNegIdx(i)  => "LNegIdx"  :: tupled (List(itoDoc(i)))

      case LNum(n)     => "LNum" :: parens(dquotes(n))
      case LNegNum(n)  => "LNegNum" :: parens(dquotes('-' :: (n : Doc)))
      case LStr(s)     => "LStr" :: parens(s)
      case LTop(ari)   => "LTop" :: tupled(List(ari) map itoDoc)
      case LType(id)   => "LType" :: parens(dquotes(id))
      case LIsType(id) => "LPType" :: parens(toLua(id))
      case LGuard(e)   => "LGuard:" :+: toLua(e)
      case LError(e)   => "LError:" :+: text(e.kind)
    }
  }
  // normal constructors
  case object Ltrue                         extends Con
  case object Lfalse                        extends Con
  case object Lnil                          extends Con
  case object LNull                         extends Con
  case class LConst(upid: String)           extends Con
  // tables
  case object LTableType                    extends Con
  /**
   * In staticMatch, fixlen false means "at least ari" and true means "exactly ari"; e.g. a known
   * LTab(3,false) proves LTab(2,false).
   */
  case class LTab(ari: Int, fixlen : Boolean)     extends Con
  case class LHsh(fld : Id)                 extends Con // match if h contains key
  case class LIdx(i : Int)                  extends Con // match on i'th element
  case class LNegIdx(i : Int)               extends Con
  // numbers and other constants
  case class LNum(n: String)                extends Con
  case class LNegNum(n: String)             extends Con
  case class LStr(s: String)                extends Con
  // different abstractions Top, Type, Guard
  case class LTop(ari: Int)                 extends Con
  case class LType(id: String)              extends Con
  case class LIsType(id: Id)                extends Con
  /**
   * Carries a rule's guard as the constructor of an IfEq on NoPath.
   */
  case class LGuard(e: Expr)                extends Con
  case class LError(e: ExprError)           extends Con

  sealed trait Access {
    override def toString = toDoc.show(0.4, 70)
    def toDoc : Doc = this match {
      case Obj              => "Obj"
      case NoPath           => "NoPath"
      case TableType(path)  => path.toDoc :: brackets("Tab")
      case KeyExists(path)  => path.toDoc :: brackets("Key")
      case Idx(i, path)     => path.toDoc :: brackets(i.toString)
      case NegIdx(i, path)  => path.toDoc :: brackets("-" + i)
      case Sel(id, path)    => path.toDoc :: dot :: toLua(id)
      // Only indices 1 (car) and 2 (cdr) can be printed; any other index raises an error.
      case ListSel(i, path) => i match {
        case 1 => "car" :: parens(path.toDoc)
        case 2 => "cdr" :: parens(path.toDoc)
        case x => error("Access pp: invalid ListSel index: " + x) 
      }
    }
  }
  
  case object Obj                       extends  Access
  /**
   * Path used for guard tests, which inspect no sub-value.
   */
  case object NoPath                    extends  Access
  /**
   * Path where the sub-patterns of LTableType are matched.
   */
  case class TableType(acc: Access)     extends Access
  case class KeyExists(acc: Access)     extends Access // match if h contains key
  case class Idx(i: Int, acc: Access)   extends Access
  case class NegIdx(i: Int, acc: Access)extends Access
  case class Sel(id: Id, acc: Access)   extends  Access
  case class ListSel(i : Int, acc : Access)    extends  Access


  // mapping of variable to current path
  type VarDict = List[(String, Access)]

  // list of positive, negative look-ahead info
  type TermDict = Map[Access, List[Con]]
  // default value for TermDict
  val TDNil: TermDict = Map.empty[Access, List[Con]].withDefaultValue(Nil)

  case class Rhs(guard : Option[Guard], rhs : Block, vars : VarDict, src : Node) {
    override def toString =  toDoc.show(0.4, 70)
    def toDoc : Doc = {
      val vdocs = for ((id, access) <- vars) yield id :+: "<-" :+: access.toDoc
      val vdoc =  "Vars:" :+: list(vdocs.reverse)
      val gdoc =  "Guard:" :+: (guard match {case None => text("None") case Some(x) => toLua(x)})
      val rdoc =  "RHS:" :+: toLua(rhs)
      tupled(List(vdoc, gdoc, rdoc))
    }
  }

  // decision tree produced by the match compiler
  sealed trait Decision {
    override def toString = toDoc.show(0.4, 78)
    def toDoc : Doc = this match {
      case Failure          => "Failure"
      case Success(rhs)     => "Success" :: parens(rhs.toDoc)
      // Prints the test, then the ok branch above the alt branch, indented by four.
      case IfEq(path, ctor, ok, alt, rhs) => nest(4, "IfEq" :+: ((parens(path.toDoc :+: ("==" :+: ctor.toDoc))) :#: vcat(List(ok.toDoc, alt.toDoc))))
    }
  }
  case object Failure                                             extends Decision
  case class Success(rhs : Rhs)                                   extends Decision
  /**
   * Tests whether the value at path matches con; ok is taken on a match and alt otherwise. rhs is
   * the rule being compiled when the test was made.
   */
  case class IfEq(path : Access, con : Con,
                  ok : Decision, alt : Decision, rhs : Rhs)       extends Decision

  /**
   * Three-valued answer from the static checks: a test already known to hold, known to fail, or
   * still undecided.
   */
  sealed trait Matchresult
  case object Yes   extends Matchresult
  case object No    extends Matchresult
  case object Maybe extends Matchresult

  // number of sub-patterns a constructor takes
  def arity : Con => Int = {
    // Only LTop, LTableType, LTab, LHsh, LIdx and LNegIdx take sub-patterns; domatch asserts that
    // every other constructor has arity 0.
    case LTop(ari)   => ari
    case LTableType  => 1
    case LTab(ari,_) => ari
    case LHsh(_)     => 1
    case LIdx(_)     => 1
    case LNegIdx(_)  => 1
    case _           => 0
  }
  // gets the top arity from a Pat
  def topArity(pat : Pat) : Int    = pat match {
    // Fails with an error on anything but a top-level LTop pattern.
    case ConPat(LTop(ari), pats)   => ari
    case x                         => error("topArity: " + x)
  }
  // extract the variables introduced by a pattern match
  def pmBindings(pat : Pat) : List[String] = pat match {
    // Names come out in left-to-right pattern order; an OrPat contributes each alternative's
    // names, so OrPat(VarPat(x), VarPat(x)) gives List(x, x).
    case AsPat(s, p)  => s :: pmBindings(p)
    case TypePat(_, p)  => pmBindings(p)
    case OrPat(orpats)  => orpats flatMap pmBindings
    case ConPat(_, pats)=> pats flatMap pmBindings
    case VarPat(x)      => List(x)
    case WildPat        => Nil
  }
  // records the constructor con at the given path
  def updTermD(td: TermDict, path: Access, con : Con) : TermDict = td.updated(path, con :: td(path))

  /**
   * Compares typ with the type of a literal, e.g. LType("number") against LNum("3") gives true.
   */
  def same_type (typ: Con, x: Con) : Boolean = typ == con2type(x)
  /**
   * Maps literals to their Lua type name; every other constructor maps to itself.
   */
  def con2type (con : Con) : Con = con match {
    case Lnil       => LType("nil")
    case Ltrue      => LType("boolean")
    case Lfalse     => LType("boolean")
    case LNum(_)    => LType("number")
    case LNegNum(_) => LType("number")
    case LStr(_)    => LType("string")
    case LTableType => LType("table")
    case x          => x
  }
      
  def optimize : Decision => Decision = {
    // A test for "at least 0" is treated as always true, so only its ok branch is kept.
    case IfEq(_, LTab(0, false), ok, _, _) => ok
    // If both branches are equal, the test cannot change the outcome and is dropped.
    case IfEq(path, con, ok, alt, rhs)     => if (alt == ok) ok else IfEq(path, con, ok, alt, rhs)
    case d                                 => d
  }

  /**
   * Prepends the binding, so a later binding of the same id appears before an earlier one.
   */
  def bindVar(rhs : Rhs, path: Access, id: String) : Rhs =
    Rhs(rhs.guard, rhs.rhs, (id, path) :: rhs.vars, rhs.src)

  // expands the Or patterns of a rule into one rule per alternative
  def expandOrPat (rule : (Pat, Rhs)) : List[(Pat, Rhs)] = {
    val (pat, rhs) = rule
    // Returns every or-free variant of p, in alternative order.
    def loop(p : Pat) : List[Pat] = p match {
      case WildPat | VarPat(_)  => List(p) // no match here
      case OrPat(pats)          =>
        // All alternatives must bind the same names, since every variant shares one rhs; errors
        // are reported against rhs.src.
        ToAstHyper.checkForTheSameBindings (pats, rhs.src)
        pats flatMap loop
      // Takes the cartesian product of the sub-pattern variants: [OrPat(a,b), OrPat(c,d)] yields
      // [a,c], [a,d], [b,c], [b,d]. Empty pats yield a single ConPat(c, Nil).
      case ConPat(c, pats)      => for (ps <- (pats map loop foldRight List(Nil: Pats))(conses)) yield ConPat(c, ps)
      case AsPat(s, p)          => for (pa <- loop(p)) yield AsPat(s, pa)
      case TypePat(typ, p)      => for (pa <- loop(p)) yield TypePat(typ, pa)
    }
    def conses(heads : Pats, tails : List[Pats]) : List[Pats] = {
      for (h <- heads; t <- tails) yield h :: t
    }
    for (p <- loop(pat)) yield (p, rhs)
  }

  // Pattern Match Compiler
  def compile (allmrules : List[(Pat, Rhs)], pm_arity : Int) : Decision = {
    // Combines the positive and negative facts recorded for access into one verdict on whether the
    // value there matches con.
    def staticMatch(con : Con, access : Access, pos : TermDict, neg : TermDict) : Matchresult = {
      // list of positive collected information, l -> list
      def statmatchPos(con : Con, l : List[Con]) : Matchresult = l match {
        // With no facts left to consult, the result is undecided.
        case Nil            => Maybe
        case (con2::l3)     => ((con2, con): @unchecked) match {
          // Known at least ari, testing at least ari1: proven when ari1 <= ari; otherwise the
          // other facts are consulted.
          case (LTab(ari, false), LTab(ari1,false)) =>        
              if (ari1 <= ari) Yes else statmatchPos(con, l3)
          // Known at least ari, so an exact size smaller than ari is impossible.
          case (LTab(ari, false), LTab(ari1,true)) =>        
              if (ari1 < ari) No else statmatchPos(con, l3)
          // An exact size ari decides an "at least ari1" test either way.
          case (LTab(ari, true), LTab(ari1,false)) =>        
              if (ari1 <= ari) Yes else No
          // Two exact sizes agree only when they are equal.
          case (LTab(ari, true), LTab(ari1,true)) =>        
              if (ari1 == ari) Yes else No
          // A known type, user type or named constant leaves another value open: a known number
          // may still be 1, and a known K may still equal 7.
          case (LIsType(_) | LConst(_), _) | (_, LConst(_)) if (con2 != con) => statmatchPos(con, l3)
          // An equal fact proves the test. A type fact such as LType("number") leaves LNum("1")
          // open, so the search continues. Any other fact disproves the test, e.g. a known Ltrue
          // when testing Lfalse.
          case _              =>
            if (con2.equals(con)) Yes else if (con2 == con2type(con)) statmatchPos(con, l3) else No
        }
      }
      // list of negative collected information, l -> list
      def statmatchNeg(con : Con, l : List[Con]) : Matchresult = l match {
        case Nil            => Maybe
        case (con2::l3)     => ((con2, con): @unchecked) match {
          // Known not "at least ari", so "at least" or "exactly" ari1 with ari1 >= ari must fail;
          // e.g. not at least 2 rules out exactly 3.
          case (LTab(ari, false), LTab(ari1, _)) =>        
            if (ari1 >= ari) No else statmatchNeg(con, l3)
          // Ruling out one exact size says nothing about an "at least" test.
          case (LTab(_, true), LTab(_,false)) =>        
            statmatchNeg(con, l3)
          // The same exact size was already ruled out.
          case (LTab(ari, true), LTab(ari1,true)) =>        
            if (ari1 == ari) No else statmatchNeg(con, l3)
          case _            =>
            // Fails if con itself, or its type, was ruled out; e.g. a negative LType("string")
            // disproves LStr("a").
            if (con2 == con || con2 == con2type(con)) No else statmatchNeg(con, l3)
        }
      }
      con match {
        // The top-level tuple structure is taken as given, so no test is emitted.
        case LTop(_) => Yes
        case _ =>
          if (DEBUG) {
            println("+++++++++++++++++++++++++++++")
            println(access + "==" + con + "\nYes:" + pos(access) + "\nNo: " + neg (access))
            println("-----------------------------")
          }
          // TDNil's default makes an unseen path give Nil, which yields Maybe.
          val ps = statmatchPos(con, pos(access))
          val ns = statmatchNeg(con, neg(access))
          if (DEBUG) println("@ " + ps + " | " + ns)

          // Any No wins; a Yes needs positive proof; otherwise the test stays open.
          if (ps == No || ns == No) No
          else if (ps == Yes) Yes
          else Maybe
      }
    }
    def statmatchType(typ : Con, access : Access, pos : TermDict, neg : TermDict) : Matchresult = {
      // Proven if any positive fact has type typ; disproven only if typ itself was recorded as
      // negative; proof is checked first.
      val pro =  pos(access) exists (same_type(typ, _))
      val contra =  neg(access) contains (typ)
      if (DEBUG) { println("++++++++++")
        println(access + " is a: " + typ)
        println("pos:" + pos(access))
        println("neg:" + neg(access)) 
        println("----------")
        println("@" + pro + " | " + contra)
      }
      if (pro) Yes
      else if (contra) No
      else Maybe
    }

    if (DEBUG){
      println("! arity: " + pm_arity)
      allmrules foreach (rule => println("! " + rule))
    }

    // match failure
    def fail(pos : TermDict, neg : TermDict, rules : List[(Pat, Rhs)]) : Decision = {
      // Tries the next rule, keeping pos and neg, so facts learned from tests that failed earlier
      // still prune later rules.
      rules match {
        case Nil          =>
          // No rule is left to try, so the match fails at run time.
          Failure
        case (rule::rest) =>
          expandOrPat (rule) match {
            // Matches the first variant now; the other variants go before the remaining rules,
            // which keeps rule order.
            case (pat, rhs) :: rs => domatch(pat, Obj, pos, neg, Nil, rhs, rs ::: rest)
            // Reached when expansion yields no pattern, e.g. an OrPat with no alternatives.
            case Nil              => error("fail: Nil rule")
          }
      }
    }

    // match success
    def success(pos : TermDict, neg : TermDict, works : List[List[(Access, Pat)]], rhs : Rhs, rules : List[(Pat, Rhs)]) : Decision = {
      // works is a stack of pending (path, pattern) groups, one group per constructor whose
      // sub-patterns are still unmatched.
      works match {
        case Nil                    =>
          rhs.guard match {
            case None => Success(rhs)
            // On a false guard, control falls through to the remaining rules with the same facts.
            case Some(g) => optimize(IfEq(NoPath, LGuard(g), Success(rhs), fail(pos, neg, rules), rhs))
          }
        // Pops a finished group.
        case (Nil :: works2 )       => success(pos, neg, works2, rhs, rules)
        case ((access, pat) :: restwork) :: works2   =>
          // Matches the next pending pair and pushes the rest of its group back.
          domatch(pat, access, pos, neg, restwork :: works2, rhs, rules)
          
      }
    }

    def domatch(pat : Pat, access : Access, pos : TermDict, neg : TermDict, works : List[List[(Access, Pat)]], rhs : Rhs, rules : List[(Pat, Rhs)]) : Decision = {
      // Records con as ruled out at this path before later rules are tried.
      def failUp(con : Con) =
        fail(pos, updTermD(neg,access,con), rules)
      // Records con as known at this path and queues its sub-patterns.
      def successUp(con : Con, work : List[(Access,Pat)]) =
        success(updTermD(pos,access,con), neg, work :: works, rhs, rules)

      def tablePat(pat : Pat) : Pat = {
        // An "at least 0" test that optimize drops, leaving only the table type test.
        val tabpat = ConPat(LTableType, ConPat(LTab(0, false), Nil):: Nil)
        pat match {
          case WildPat => tabpat
          case VarPat(x) => AsPat(x, tabpat)
          case p => error("domatch: should be VarPat, got: " + p)
        }
      }

      def tablePart(pat : Pat) : (Access, Pat) = pat match {
        // Keeps the whole LHsh pattern, so its key test is matched at Sel(id, access). LIdx and
        // LNegIdx pass on their one sub-pattern; any other shape is an error.
        case  ConPat(LHsh(id),     _ :: Nil) => (Sel(id, access), pat)
        case  ConPat(LIdx(i),      p :: Nil) => (Idx(i, access), p)
        case  ConPat(LNegIdx(i),   p :: Nil) => (NegIdx(i, access), p)
        case _                               => error("invalid table part: " + pat)
      }

      pat match {
        case TypePat(LType("table"), pat3)  =>
          domatch(tablePat(pat3), access, pos, neg, works, rhs, rules)
        // The nil type has one value, so it becomes the constant test Lnil.
        case TypePat(LType("nil"), pat3)  =>
          pat3 match {
            case WildPat   =>  domatch(ConPat(Lnil, Nil), access, pos, neg, works, rhs, rules)
            case VarPat(x) =>  domatch(AsPat(x, ConPat(Lnil, Nil)), access, pos, neg, works, rhs, rules)
            case p         =>  error("domatch: should be VarPat, got: " + p)
          }
        case TypePat(typ, pat3)  =>
          pat3 match {
            case  VarPat(x)   =>
              // Binds x at this path, then repeats the check as a wildcard type test.
              domatch(TypePat(typ,WildPat), access, pos, neg, works, bindVar(rhs, access, x), rules)
            case  WildPat     =>
              statmatchType(typ, access, pos, neg) match {
                case Yes   =>  success(pos, neg, works, rhs, rules)
                case No    =>  fail(pos, neg, rules)
                case Maybe =>  // match and update the positive and negative context
                  // The success branch records typ as positive; failUp records it as negative,
                  // which statmatchType later reads as a contradiction.
                  optimize (IfEq(access, typ, success(updTermD(pos, access, typ), neg, works, rhs, rules), failUp(typ), rhs))
              }
            case _             =>
              error("domatch: must be a VarPat:" + pat3)
          }
        case AsPat(s, p) =>
          domatch(p, access, pos, neg, works, bindVar(rhs, access, s), rules)

        case VarPat(x)    =>
          success(pos, neg, works, bindVar(rhs, access, x), rules)

        case WildPat      =>
          success(pos, neg, works, rhs, rules)
          
        case ConPat(con, pats)  =>
          val work = con match {
            // e.g. LTop(2) with [p, q] at Obj gives (Idx(1,Obj), p) and (Idx(2,Obj), q).
            case LTop  (_)      => pats.zipWithIndex map {case (p, i) => (Idx(1+i, access), p)}
            case LTableType     => pats map (p => (TableType(access), p))
            case LTab  (_, _)   => pats map tablePart
            case LHsh  (_)      => pats map (p => (KeyExists(access), p))
            // Any other constructor must have arity 0; its pats, if any, are not matched.
            case _              => assert(arity(con) == 0, "arity of: " + con + " not 0")
                                   Nil
          }
          staticMatch(con, access, pos, neg) match {
            // A statically decided test emits no IfEq at all.
            case Yes   =>  success(pos, neg, work :: works, rhs, rules)
            case No    =>  fail(pos, neg, rules)
            case Maybe =>  // match and update the positive and negative context
              optimize (IfEq(access, con, successUp(con, work), failUp(con), rhs))
          }

        case _ =>
          // The only case left is OrPat, which fail expands before domatch runs.
          error("domatch: " + (pat, access, pos, neg, works, rhs, rules))
      }
    }

    // start of the fail-success cycle
    fail(TDNil, TDNil, allmrules)
  }
}
