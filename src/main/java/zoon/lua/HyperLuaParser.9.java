package zoon.lua;

import java.io.IOException;

import xtc.parser.Column;
import xtc.parser.ParseError;
import xtc.parser.ParserBase;
import xtc.parser.Result;
import xtc.parser.SemanticValue;
import xtc.tree.Formatting;
import xtc.tree.GNode;
import xtc.tree.Node;
import xtc.util.Action;
import xtc.util.Pair;

public final class HyperLuaParser extends ParserBase {

  /**
   * Memo slots for one group of rules at one input column. A null field means that rule has not
   * yet been tried at this position. A non-null field holds its success or failure, which is
   * reused as is.
   */
  static final class Chunk5 {
    Result fCompAssign;
    Result fPatMatch;
    Result fPatMatch$$Star1;
    Result fPatClause;
    Result f$$Shared1;
    Result fPatClauseBlockOnly;
    Result fGuardedPattern;
    Result fGuardedPattern$$Star1;
    Result fGuardedPattern$$Star2;
    Result fOrPat;
  }
  static final class Chunk6 {
    Result fAsPat;
    Result fConsPat;
    Result fPat;
    Result fTabElts;
    Result f$$Shared2;
    Result fTabTail;
    Result fTabElm;
  }
  /**
   * Each column carries its memo slots in separate chunks. A chunk is allocated only when a rule
   * in its group is first tried at that column, so columns the parse never revisits stay small.
   */
  static final class HyperLuaParserColumn extends Column {
    Chunk1 chunk1;
    Chunk2 chunk2;
    Chunk3 chunk3;
    Chunk4 chunk4;
    Chunk5 chunk5;
    Chunk6 chunk6;
  }

  /**
   * Memoized entry point. The chunk and the slot are filled on first use, so later calls at the
   * same yyStart return the cached Result without reparsing.
   */
  private Result pGuardedPattern$$Star1(int yyStart) throws IOException {
    HyperLuaParserColumn yyColumn = (HyperLuaParserColumn)column(yyStart);
    if (null == yyColumn.chunk5) yyColumn.chunk5 = new Chunk5();
    if (null == yyColumn.chunk5.fGuardedPattern$$Star1)
      yyColumn.chunk5.fGuardedPattern$$Star1 = pGuardedPattern$$Star1$1(yyStart);
    return yyColumn.chunk5.fGuardedPattern$$Star1;
  } 
  /**
   * Right-recursive repetition that always succeeds. If the comma or the following pattern is
   * missing, it yields an empty list at yyStart, so a dangling comma is left unconsumed for the
   * caller. Errors from the failed attempt are still carried in yyError.
   */
  private Result pGuardedPattern$$Star1$1(int yyStart) throws IOException {
    ParseError yyError  = ParseError.DUMMY;

    // (COMMA OrPat)*: each element keeps only the formatting of the comma and the pattern
    Result yyResult = pCOMMA(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      Node comma = (Node)yyResult.semanticValue();
      Result orPat = pOrPat(yyResult.index);
      yyError = orPat.select(yyError);
      if (orPat.hasValue()) {
        Formatting fm = Formatting.before1(comma, (Node)orPat.semanticValue());
        Result rest = pGuardedPattern$$Star1(orPat.index);
        yyError = rest.select(yyError);
        if (rest.hasValue()) {
          Pair l = (Pair)rest.semanticValue();
          return rest.createValue(new Pair(fm, l), yyError);
        }
      }
    }
    Pair l = Pair.empty();
    return new SemanticValue(l, yyStart, yyError);
  }

  /**
   * Same repetition as pGuardedPattern$$Star1, but with its own memo slot, so the two uses never
   * share cached results.
   */
  private Result pGuardedPattern$$Star2(int yyStart) throws IOException {
    HyperLuaParserColumn yyColumn = (HyperLuaParserColumn)column(yyStart);
    if (null == yyColumn.chunk5) yyColumn.chunk5 = new Chunk5();
    if (null == yyColumn.chunk5.fGuardedPattern$$Star2)
      yyColumn.chunk5.fGuardedPattern$$Star2 = pGuardedPattern$$Star2$1(yyStart);
    return yyColumn.chunk5.fGuardedPattern$$Star2;
  } 
  private Result pGuardedPattern$$Star2$1(int yyStart) throws IOException {
    ParseError yyError  = ParseError.DUMMY;

    // (COMMA OrPat)*: each element keeps only the formatting of the comma and the pattern
    Result yyResult = pCOMMA(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      Node comma = (Node)yyResult.semanticValue();
      Result orPat = pOrPat(yyResult.index);
      yyError = orPat.select(yyError);
      if (orPat.hasValue()) {
        Formatting fm = Formatting.before1(comma, (Node)orPat.semanticValue());
        Result rest = pGuardedPattern$$Star2(orPat.index);
        yyError = rest.select(yyError);
        if (rest.hasValue()) {
          Pair l = (Pair)rest.semanticValue();
          return rest.createValue(new Pair(fm, l), yyError);
        }
      }
    }
    Pair l = Pair.empty();
    return new SemanticValue(l, yyStart, yyError);
  }

  private Result pOrPat(int yyStart) throws IOException {
    HyperLuaParserColumn yyColumn = (HyperLuaParserColumn)column(yyStart);
    if (null == yyColumn.chunk5) yyColumn.chunk5 = new Chunk5();
    if (null == yyColumn.chunk5.fOrPat)
      yyColumn.chunk5.fOrPat = pOrPat$1(yyStart);
    return yyColumn.chunk5.fOrPat;
  } 
  /**
   * Builds a left-nested OrPat. The tail actions are collected newest-first, so the list is
   * reversed before apply. For example, a | b | c becomes OrPat(OrPat(a, |b), |c).
   */
  private Result pOrPat$1(int yyStart) throws IOException {
    ParseError yyError  = ParseError.DUMMY;

    // AsPat OrPat$$Tail1*, the tail actions applied to the first pattern in order
    Result yyResult = pAsPat(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      Node e = (Node)yyResult.semanticValue();
      int yyIndex = yyResult.index;
      Pair oo = Pair.empty();
      while (true) {
        Result tail = pOrPat$$Tail1(yyIndex);
        // The two-argument select also passes the index where this tail attempt started, because a
        // failed tail simply ends the loop.
        yyError = tail.select(yyError, yyIndex);
        if (!tail.hasValue()) break;
        Action yyRes = (Action)tail.semanticValue();
        yyIndex = tail.index;
        oo = new Pair(yyRes, oo);
      }
      Node yyValue = (Node)apply(oo.reverse(), e, yyStart);
      return new SemanticValue(yyValue, yyIndex, yyError);
    }
    // Only reached when the first AsPat fails. An OrPat therefore needs at least one pattern.
    return yyError;
  }

  private Result pOrPat$$Tail1(int yyStart) throws IOException {
    ParseError yyError  = ParseError.DUMMY;

    // BAR AsPat
    Result yyResult = pBAR(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      Node bar = (Node)yyResult.semanticValue();
      Result asPat = pAsPat(yyResult.index);
      yyError = asPat.select(yyError);
      if (asPat.hasValue()) {
        final Formatting tail = Formatting.before1(bar, (Node)asPat.semanticValue());
        // The action is applied later by pOrPat$1 to everything parsed so far. tail is final
        // because the anonymous class captures it.
        return asPat.createValue(new Action<Node>() {
          @Override
          public Node run(Node left) {
            return GNode.create("OrPat", left, tail);
          }
        }, yyError);
      }
    }
    return yyError;
  }

  private Result pAsPat(int yyStart) throws IOException {
    HyperLuaParserColumn yyColumn = (HyperLuaParserColumn)column(yyStart);
    if (null == yyColumn.chunk6) yyColumn.chunk6 = new Chunk6();
    if (null == yyColumn.chunk6.fAsPat)
      yyColumn.chunk6.fAsPat = pAsPat$1(yyStart);
    return yyColumn.chunk6.fAsPat;
  } 
  private Result pAsPat$1(int yyStart) throws IOException {
    ParseError yyError  = ParseError.DUMMY;

    // Id AT ConsPat
    Result yyResult = pId(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      Node i = (Node)yyResult.semanticValue();
      Result at = pAT(yyResult.index);
      yyError = at.select(yyError);
      if (at.hasValue()) {
        Formatting fm = Formatting.after1(i, (Node)at.semanticValue());
        Result e = pConsPat(at.index);
        yyError = e.select(yyError);
        if (e.hasValue()) {
          Node yyValue = GNode.create("AsPat", fm, (Node)e.semanticValue());
          yyValue.setLocation(location(yyStart));
          return e.createValue(yyValue, yyError);
        }
      }
    }

    // ConsPat
    yyResult = pConsPat(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      return yyResult.createValue((Node)yyResult.semanticValue(), yyError);
    }
    return yyError;
  }

  private Result pConsPat(int yyStart) throws IOException {
    HyperLuaParserColumn yyColumn = (HyperLuaParserColumn)column(yyStart);
    if (null == yyColumn.chunk6) yyColumn.chunk6 = new Chunk6();
    if (null == yyColumn.chunk6.fConsPat)
      yyColumn.chunk6.fConsPat = pConsPat$1(yyStart);
    return yyColumn.chunk6.fConsPat;
  } 
  /**
   * Right-associative. For example, a :: b :: c becomes ConsPat(a::, ConsPat(b::, c)). Pat is
   * memoized, so the fallback below reuses the Pat already parsed at yyStart.
   */
  private Result pConsPat$1(int yyStart) throws IOException {
    ParseError yyError  = ParseError.DUMMY;

    // Pat CONS ConsPat
    Result yyResult = pPat(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      Node p = (Node)yyResult.semanticValue();
      Result cons = pCONS(yyResult.index);
      yyError = cons.select(yyError);
      if (cons.hasValue()) {
        Formatting fm = Formatting.after1(p, (Node)cons.semanticValue());
        Result q = pConsPat(cons.index);
        yyError = q.select(yyError);
        if (q.hasValue()) {
          Node yyValue = GNode.create("ConsPat", fm, (Node)q.semanticValue());
          yyValue.setLocation(location(yyStart));
          return q.createValue(yyValue, yyError);
        }
      }
    }

    // Pat
    yyResult = pPat(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      return yyResult.createValue((Node)yyResult.semanticValue(), yyError);
    }
    return yyError;
  }

  private Result pPat(int yyStart) throws IOException {
    HyperLuaParserColumn yyColumn = (HyperLuaParserColumn)column(yyStart);
    if (null == yyColumn.chunk6) yyColumn.chunk6 = new Chunk6();
    if (null == yyColumn.chunk6.fPat)
      yyColumn.chunk6.fPat = pPat$1(yyStart);
    return yyColumn.chunk6.fPat;
  } 
  private Result pPat$1(int yyStart) throws IOException {
    ParseError yyError  = ParseError.DUMMY;

    // (WildId / LowerId) COLON (String / LowerId / UpperId)
    Result yyResult = pPat$$Choice1(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      Node i = (Node)yyResult.semanticValue();
      Result colon = pCOLON(yyResult.index);
      yyError = colon.select(yyError);
      if (colon.hasValue()) {
        Formatting fm = Formatting.after1(i, (Node)colon.semanticValue());
        Result t = pPat$$Choice2(colon.index);
        yyError = t.select(yyError);
        if (t.hasValue()) {
          Node yyValue = GNode.create("TYPEpat", fm, (Node)t.semanticValue());
          yyValue.setLocation(location(yyStart));
          return t.createValue(yyValue, yyError);
        }
      }
    }

    // LPAR OrPat RPAR
    yyResult = pLPAR(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      Node t = (Node)yyResult.semanticValue();
      Result orPat = pOrPat(yyResult.index);
      yyError = orPat.select(yyError);
      if (orPat.hasValue()) {
        Node s = (Node)orPat.semanticValue();
        Result u = pRPAR(orPat.index);
        yyError = u.select(yyError);
        if (u.hasValue()) {
          // The parentheses only add formatting around the inner pattern. No separate node is
          // created for them.
          return u.createValue(Formatting.round1(t, s, (Node)u.semanticValue()), yyError);
        }
      }
    }

    // Number
    yyResult = pNumber(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      return yyResult.createValue((Node)yyResult.semanticValue(), yyError);
    }

    // String
    yyResult = pString(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      return yyResult.createValue((Node)yyResult.semanticValue(), yyError);
    }

    // Symbol "-" Number
    yyResult = pSymbol(yyStart);
    // Matching any other symbol text, or failing here, adds nothing to yyError. The reported error
    // then comes from the other alternatives.
    if (yyResult.hasValue() && ((Node)yyResult.semanticValue()).getTokenText().equals("-")) {
      Node c = (Node)yyResult.semanticValue();
      Result n = pNumber(yyResult.index);
      yyError = n.select(yyError);
      if (n.hasValue()) {
        Node yyValue = GNode.create("NegNUMpat", Formatting.before1(c, (Node)n.semanticValue()));
        yyValue.setLocation(location(yyStart));
        return n.createValue(yyValue, yyError);
      }
    }

    // Keyword "nil"
    yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() && ((Node)yyResult.semanticValue()).getTokenText().equals("nil")) {
      Node c = (Node)yyResult.semanticValue();
      // The keyword token is kept only as formatting around the pattern node.
      Node yyValue = GNode.create("NILpat", false);
      yyValue.setLocation(location(yyStart));
      return yyResult.createValue(Formatting.after1(yyValue, c), yyError);
    }

    // Keyword "true"
    yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() && ((Node)yyResult.semanticValue()).getTokenText().equals("true")) {
      Node c = (Node)yyResult.semanticValue();
      Node yyValue = GNode.create("TRUEpat", false);
      yyValue.setLocation(location(yyStart));
      return yyResult.createValue(Formatting.after1(yyValue, c), yyError);
    }

    // Keyword "false"
    yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() && ((Node)yyResult.semanticValue()).getTokenText().equals("false")) {
      Node c = (Node)yyResult.semanticValue();
      Node yyValue = GNode.create("FALSEpat", false);
      yyValue.setLocation(location(yyStart));
      return yyResult.createValue(Formatting.after1(yyValue, c), yyError);
    }

    // UpperId
    yyResult = pUpperId(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      // UpperId and LowerId give different nodes: CONSTANTpat for a capitalized name, VARpat for a
      // lower-case one that binds.
      Node yyValue = GNode.create("CONSTANTpat", (Node)yyResult.semanticValue());
      yyValue.setLocation(location(yyStart));
      return yyResult.createValue(yyValue, yyError);
    }

    // LowerId
    yyResult = pLowerId(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      Node yyValue = GNode.create("VARpat", (Node)yyResult.semanticValue());
      yyValue.setLocation(location(yyStart));
      return yyResult.createValue(yyValue, yyError);
    }

    // WildId
    yyResult = pWildId(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      Node a = (Node)yyResult.semanticValue();
      Node yyValue = GNode.create("WILDpat", false);
      yyValue.setLocation(location(yyStart));
      return yyResult.createValue(Formatting.after1(yyValue, a), yyError);
    }

    // LBRACK RBRACK
    yyResult = pLBRACK(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      Node lbrack = (Node)yyResult.semanticValue();
      Result rbrack = pRBRACK(yyResult.index);
      yyError = rbrack.select(yyError);
      if (rbrack.hasValue()) {
        Node e = (Node)rbrack.semanticValue();
        Node yyValue = GNode.create("NULLpat", false);
        yyValue.setLocation(location(yyStart));
        return rbrack.createValue(Formatting.variable().addNode(yyValue).add(lbrack).add(e), yyError);
      }
    }

    // TableTag? LCURLY, followed by one of the table forms below
    int yyIndex = yyStart;
    Node tag = null;
    yyResult = pTableTag(yyIndex);
    yyError = yyResult.select(yyError, yyIndex);
    if (yyResult.hasValue()) {
      tag = (Node)yyResult.semanticValue();
      yyIndex = yyResult.index;
    }
    yyResult = pLCURLY(yyIndex);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      Formatting fm = Formatting.after1(tag, (Node)yyResult.semanticValue());
      int yyBody = yyResult.index;

      // RCURLY
      Result rcurly = pRCURLY(yyBody);
      yyError = rcurly.select(yyError);
      if (rcurly.hasValue()) {
        Node e = (Node)rcurly.semanticValue();
        Node yyValue = GNode.create("TUPpat", fm);
        yyValue.setLocation(location(yyStart));
        return rcurly.createValue(Formatting.after1(yyValue, e), yyError);
      }

      // TabElts TabSep? RCURLY
      Result elts = pTabElts(yyBody);
      yyError = elts.select(yyError);
      if (elts.hasValue()) {
        Node e = (Node)elts.semanticValue();
        int yyxi = elts.index;
        Node t1 = null;
        Result sep = pTabSep(yyxi);
        yyError = sep.select(yyError, yyxi);
        if (sep.hasValue()) {
          t1 = (Node)sep.semanticValue();
          yyxi = sep.index;
        }
        Result close = pRCURLY(yyxi);
        yyError = close.select(yyError);
        if (close.hasValue()) {
          Node t2 = (Node)close.semanticValue();
          Node yyValue = GNode.create("TUPpat", fm,
              Formatting.variable().addNode(e).add(t1).add(t2));
          yyValue.setLocation(location(yyStart));
          return close.createValue(yyValue, yyError);
        }
      }

      // DOTS (TabSep TabTail)? TabSep? RCURLY
      Result dots = pDOTS(yyBody);
      yyError = dots.select(yyError);
      if (dots.hasValue()) {
        Node t = (Node)dots.semanticValue();
        int yyxi = dots.index;
        Formatting s = null;
        Result sep = pTabSep(yyxi);
        yyError = sep.select(yyError, yyxi);
        // If TabTail fails after the separator, yyxi is not advanced. The separator is then parsed
        // again just below as the optional trailing TabSep, so {..., } still closes.
        if (sep.hasValue()) {
          Node t2 = (Node)sep.semanticValue();
          Result tail = pTabTail(sep.index);
          yyError = tail.select(yyError, yyxi);
          if (tail.hasValue()) {
            s = Formatting.before1(t2, (Node)tail.semanticValue());
            yyxi = tail.index;
          }
        }
        Node s1 = null;
        Result sep1 = pTabSep(yyxi);
        yyError = sep1.select(yyError, yyxi);
        if (sep1.hasValue()) {
          s1 = (Node)sep1.semanticValue();
          yyxi = sep1.index;
        }
        Result close = pRCURLY(yyxi);
        yyError = close.select(yyError);
        if (close.hasValue()) {
          Node c = (Node)close.semanticValue();
          Node yyValue = GNode.create("VECpat", fm,
              Formatting.variable().add(t).addNode(s).add(s1).add(c));
          yyValue.setLocation(location(yyStart));
          return close.createValue(yyValue, yyError);
        }
      }

      // TabElts TabSep DOTS (TabSep TabTail)? TabSep? RCURLY
      Result vecElts = pTabElts(yyBody);
      yyError = vecElts.select(yyError);
      if (vecElts.hasValue()) {
        Node e = (Node)vecElts.semanticValue();
        Result t1 = pTabSep(vecElts.index);
        yyError = t1.select(yyError);
        if (t1.hasValue()) {
          Node sepNode = (Node)t1.semanticValue();
          Result t2 = pDOTS(t1.index);
          yyError = t2.select(yyError);
          if (t2.hasValue()) {
            Node dotsNode = (Node)t2.semanticValue();
            Node head = Formatting.variable().addNode(e).add(sepNode).add(dotsNode);
            int yyxi = t2.index;
            Formatting s = null;
            Result sep = pTabSep(yyxi);
            yyError = sep.select(yyError, yyxi);
            // Same rule as in the DOTS-only form: a separator with no TabTail after it is left for
            // the trailing TabSep.
            if (sep.hasValue()) {
              Node sepBefore = (Node)sep.semanticValue();
              Result tail = pTabTail(sep.index);
              yyError = tail.select(yyError, yyxi);
              if (tail.hasValue()) {
                s = Formatting.before1(sepBefore, (Node)tail.semanticValue());
                yyxi = tail.index;
              }
            }
            Node s1 = null;
            Result sep1 = pTabSep(yyxi);
            yyError = sep1.select(yyError, yyxi);
            if (sep1.hasValue()) {
              s1 = (Node)sep1.semanticValue();
              yyxi = sep1.index;
            }
            Result close = pRCURLY(yyxi);
            yyError = close.select(yyError);
            if (close.hasValue()) {
              Node c = (Node)close.semanticValue();
              Node yyValue = GNode.create("VECpat", fm, head,
                  Formatting.variable().addNode(s).add(s1).add(c));
              yyValue.setLocation(location(yyStart));
              return close.createValue(yyValue, yyError);
            }
          }
        }
      }
    }
    // Reported at yyStart only when no alternative succeeded. A deeper error recorded by one of
    // the alternatives takes priority over this generic message.
    return yyError.select("pat expected", yyStart);
  }

  /**
   * Name before the COLON of a typed pattern.
   */
  private Result pPat$$Choice1(int yyStart) throws IOException {
    ParseError yyError  = ParseError.DUMMY;

    // WildId
    Result yyResult = pWildId(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      return yyResult.createValue((Node)yyResult.semanticValue(), yyError);
    }

    // LowerId
    yyResult = pLowerId(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      return yyResult.createValue((Node)yyResult.semanticValue(), yyError);
    }
    return yyError;
  }

  /**
   * Type after the COLON of a typed pattern. It may be a string or either kind of name.
   */
  private Result pPat$$Choice2(int yyStart) throws IOException {
    ParseError yyError  = ParseError.DUMMY;

    // String
    Result yyResult = pString(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      return yyResult.createValue((Node)yyResult.semanticValue(), yyError);
    }

    // LowerId
    yyResult = pLowerId(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      return yyResult.createValue((Node)yyResult.semanticValue(), yyError);
    }

    // UpperId
    yyResult = pUpperId(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      return yyResult.createValue((Node)yyResult.semanticValue(), yyError);
    }
    return yyError;
  }

  private Result pTabElts(int yyStart) throws IOException {
    HyperLuaParserColumn yyColumn = (HyperLuaParserColumn)column(yyStart);
    if (null == yyColumn.chunk6) yyColumn.chunk6 = new Chunk6();
    if (null == yyColumn.chunk6.fTabElts)
      yyColumn.chunk6.fTabElts = pTabElts$1(yyStart);
    return yyColumn.chunk6.fTabElts;
  } 
  /**
   * At least one TabElm is required. The rest of the elements come from $$Shared2, which is also
   * memoized per column.
   */
  private Result pTabElts$1(int yyStart) throws IOException {
    ParseError yyError  = ParseError.DUMMY;

    // TabElm $$Shared2
    Result yyResult = pTabElm(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      Node e = (Node)yyResult.semanticValue();
      Result rest = p$$Shared2(yyResult.index);
      yyError = rest.select(yyError);
      if (rest.hasValue()) {
        Node yyValue = GNode.create("TabElts", e, (Pair)rest.semanticValue());
        yyValue.setLocation(location(yyStart));
        return rest.createValue(yyValue, yyError);
      }
    }
    return yyError;
  }

  private Result p$$Shared2(int yyStart) throws IOException {
    HyperLuaParserColumn yyColumn = (HyperLuaParserColumn)column(yyStart);
    if (null == yyColumn.chunk6) yyColumn.chunk6 = new Chunk6();
    if (null == yyColumn.chunk6.f$$Shared2)
      yyColumn.chunk6.f$$Shared2 = p$$Shared2$1(yyStart);
    return yyColumn.chunk6.f$$Shared2;
  } 
}
