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
import xtc.util.Pair;

public final class HyperLuaParser extends ParserBase {

  /**
   * Memo slots for one input column, one per production; null means not yet tried. A stored Result
   * may be a ParseError, so failures are remembered too and each memoized production runs at most
   * once per position.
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

  /**
   * Column whose memo chunks are created on first use, so positions these productions never reach
   * carry no chunk.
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
   * FUN, a PatMatch, then END; if any part is missing the rule fails with the furthest error seen.
   */
  private Result pLambdaPM(final int p0) throws IOException {
    ParseError error = ParseError.DUMMY;

    Result result = pFUN(p0);
    error = result.select(error);
    if (result.hasValue()) {
      final Node node0 = (Node)result.semanticValue();
      result = pPatMatch(result.index);
      error = result.select(error);
      if (result.hasValue()) {
        final Node node1 = (Node)result.semanticValue();
        result = pEND(result.index);
        error = result.select(error);
        if (result.hasValue()) {
          final Node node2 = (Node)result.semanticValue();
          Node result_0 = GNode.create("LambdaPM", Formatting.round1(node0, node1, node2));
          result_0.setLocation(location(p0));
          return result.createValue(result_0, error);
        }
      }
    }

    return error;
  }

  /**
   * CASE subject OF clauses END. Clauses here need block bodies, so a bare expression list after
   * the arrow is not accepted.
   */
  private Result pCases(final int p0) throws IOException {
    ParseError error = ParseError.DUMMY;

    Result result = pCASE(p0);
    error = result.select(error);
    if (result.hasValue()) {
      final Node node0 = (Node)result.semanticValue();
      result = pPatObj(result.index);
      error = result.select(error);
      if (result.hasValue()) {
        final Node node1 = (Node)result.semanticValue();
        result = pOF(result.index);
        error = result.select(error);
        if (result.hasValue()) {
          // The three leading tokens go into one Formatting, so only the subject keeps its own
          // slot.
          Formatting format = Formatting.round1(node0, node1, (Node)result.semanticValue());
          result = pPatMatchBlockOnly(result.index);
          error = result.select(error);
          if (result.hasValue()) {
            final Node node2 = (Node)result.semanticValue();
            result = pEND(result.index);
            error = result.select(error);
            if (result.hasValue()) {
              final Node node3 = (Node)result.semanticValue();
              Node result_0 = GNode.create("Cases", format, Formatting.after1(node2, node3));
              result_0.setLocation(location(p0));
              return result.createValue(result_0, error);
            }
          }
        }
      }
    }
    return error;
  }

  /**
   * Alternatives are tried in order from p0 and the first success wins. Empty parentheses come
   * first and give a PatObj whose middle child is null.
   */
  private Result pPatObj(final int p0) throws IOException {
    ParseError error = ParseError.DUMMY;

    Result result = pLPAR(p0);
    error = result.select(error);
    if (result.hasValue()) {
      final Node node0 = (Node)result.semanticValue();
      result = pRPAR(result.index);
      error = result.select(error);
      if (result.hasValue()) {
        final Node node1 = (Node)result.semanticValue();
        Node result_0 = GNode.create("PatObj", Formatting.round1(node0, null, node1));
        result_0.setLocation(location(p0));
        return result.createValue(result_0, error);
      }
    }

    // Bare expression list with no surrounding parentheses.
    result = pExpressionList(p0);
    error = result.select(error);
    if (result.hasValue()) {
      final Node node0 = (Node)result.semanticValue();
      Node result_0 = GNode.create("PatObj", node0);
      result_0.setLocation(location(p0));
      return result.createValue(result_0, error);
    }

    result = pLPAR(p0);
    error = result.select(error);
    if (result.hasValue()) {
      final Node node0 = (Node)result.semanticValue();
      result = pExpressionList(result.index);
      error = result.select(error);
      if (result.hasValue()) {
        final Node node1 = (Node)result.semanticValue();
        result = pRPAR(result.index);
        error = result.select(error);
        if (result.hasValue()) {
          final Node node2 = (Node)result.semanticValue();
          Node result_0 = GNode.create("PatObj", Formatting.round1(node0, node1, node2));
          result_0.setLocation(location(p0));
          return result.createValue(result_0, error);
        }
      }
    }
    
    return error;
  }
  

  /**
   * The first call at a position stores its result, and later calls there return that stored
   * result.
   */
  private Result pPatMatch(final int p0) throws IOException {
    final HyperLuaParserColumn column = (HyperLuaParserColumn)column(p0);
    if (null == column.chunk5) {
      column.chunk5 = new Chunk5();
    }
    if (null == column.chunk5.fPatMatch) {
      column.chunk5.fPatMatch = pPatMatch$1(p0);
    }
    return column.chunk5.fPatMatch;
  }

  /**
   * One or more clauses separated by BAR, with an optional leading BAR. "| a -> x | b -> y" and "a
   * -> x | b -> y" give the same shape.
   */
  private Result pPatMatch$1(final int p0) throws IOException {
    ParseError error = ParseError.DUMMY;

    Node node0 = null;
    int index = p0;
    Result result = pBAR(index);
    // A missing leading BAR is not a failure; its error only competes for the reported message.
    error = result.select(error, index);
    if (result.hasValue()) {
      node0 = (Node)result.semanticValue();
      index = result.index;
    }
    result = pPatClause(index);
    error = result.select(error);
    if (result.hasValue()) {
      final Formatting format = Formatting.before1(node0, (Node)result.semanticValue());
      result = pPatMatch$$Star1(result.index);
      error = result.select(error);
      if (result.hasValue()) {
        Node result_0 = GNode.create("PatMatch", format, (Pair<Node>)result.semanticValue());
        result_0.setLocation(location(p0));
        return result.createValue(result_0, error);
      }
    }

    return error;
  }


  private Result pPatMatch$$Star1(final int p0) throws IOException {
    final HyperLuaParserColumn column = (HyperLuaParserColumn)column(p0);
    if (null == column.chunk5) {
      column.chunk5 = new Chunk5();
    }
    if (null == column.chunk5.fPatMatch$$Star1) {
      column.chunk5.fPatMatch$$Star1 = pPatMatch$$Star1$1(p0);
    }
    return column.chunk5.fPatMatch$$Star1;
  }

  /**
   * Right-recursive repetition of BAR clause. It never fails: when no further "| clause" follows
   * it returns an empty list at p0, so a BAR with no valid clause after it is left unconsumed.
   */
  private Result pPatMatch$$Star1$1(final int p0) throws IOException {
    ParseError error = ParseError.DUMMY;

    Result result = pBAR(p0);
    error = result.select(error);
    if (result.hasValue()) {
      final Node node0 = (Node)result.semanticValue();
      result = pPatClause(result.index);
      error = result.select(error);
      if (result.hasValue()) {
        final Formatting format = Formatting.before1(node0, (Node)result.semanticValue());
        result = pPatMatch$$Star1(result.index);
        error = result.select(error);
        if (result.hasValue()) {
          return result.createValue(new Pair<Node>(format,
                                                   (Pair<Node>)result.semanticValue()), error);
        }
      }
    }
    
    return new SemanticValue<Pair<Node>>(
      Pair.<Node>empty(), p0, error);
  }

  /**
   * Same syntax as PatMatch, but each clause needs a block body. This loop is not memoized. It
   * builds the list in reverse and reverses it once at the end.
   */
  private Result pPatMatchBlockOnly(final int p0) throws IOException {
    ParseError error = ParseError.DUMMY;

    Node node0 = null;
    int index = p0;
    Result result = pBAR(index);
    error = result.select(error, index);
    if (result.hasValue()) {
      node0 = (Node)result.semanticValue();
      index = result.index;
    }
    result = pPatClauseBlockOnly(index);
    error = result.select(error);
    if (result.hasValue()) {
      final Formatting format = Formatting.before1(node0, (Node)result.semanticValue());
      index = result.index;
      Pair<Node> list = Pair.<Node>empty();

      while (true) {
        result = pBAR(index);
        error = result.select(error, index);
        if (result.hasValue()) {
          final Node node1 = (Node)result.semanticValue();
          result = pPatClauseBlockOnly(result.index);
          error = result.select(error, index);
          if (result.hasValue()) {
            final Formatting format1 = Formatting.before1(node1, (Node)result.semanticValue());
            index = result.index;
            list = new Pair<Node>(format1, list);
            continue;
          }
        }
        // Reached on no BAR or on a BAR without a clause; index still points before that BAR.
        break;
      }
      node0 = GNode.create("PatMatch", format, list.reverse());
      node0.setLocation(location(p0));

      return new SemanticValue<Node>(node0, index, error);
    }
    
    return error;
  }

  /**
   * Expression list used as a clause body only when it cannot be a statement. It fails at p0 if an
   * assignment or compound assignment starts here. It also fails if the first expression is
   * directly followed by SEMI, a statement or a last statement, which leaves such bodies to the
   * block alternative.
   */
  private Result pExpressionListStrict(final int p0) throws IOException {
    ParseError error = ParseError.DUMMY;

    // lookahead
    boolean hasValue1 = false;
    // Negative lookahead: only whether it matched is used, and its error never feeds the reported
    // one.
    Result result = pExpressionListStrict$$Choice1(p0);
    if (result.hasValue()) {
      hasValue1 = true;
    }

    if (!hasValue1) {
      result = pexpression(p0);
      error = result.select(error);
      if (result.hasValue()) {
        final Node node0 = (Node)result.semanticValue();
        // lookahead
        boolean hasValue3 = false;
        // Checked only after the first expression; expressions after a comma are not tested this
        // way.
        Result lookahead = pExpressionListStrict$$Choice2(result.index);
        if (lookahead.hasValue()) {
          hasValue3 = true;
        }

        if (!hasValue3) {
          int index = result.index;
          Pair<Node> list = Pair.<Node>empty();

          // Zero or more ", expression" pairs; a trailing comma with no expression after it is
          // left unconsumed.
          while (true) {
            result = pCOMMA(index);
            error = result.select(error, index);
            if (result.hasValue()) {
              final Node node1 = (Node)result.semanticValue();
              result = pexpression(result.index);
              error = result.select(error, index);
              if (result.hasValue()) {
                final Formatting format0 = Formatting.before1(node1, (Node)result.semanticValue());
                index = result.index;
                list = new Pair<Node>(format0, list);
                continue;
              }
            }
            break;
          }
          Node result_0 = GNode.create("ExpressionList", node0, list.reverse());
          result_0.setLocation(location(p0));
          return new SemanticValue<Node>(result_0, index, error);
          
        }
        // Rejected by the lookahead, and reported at p0 rather than after the expression.
        error = error.select("expression list strict expected", p0);
      }
    } else {
      error = error.select("expression list strict expected", p0);
    }

    return error;
  }

  /**
   * Value is null, since callers only test for success.
   */
  private Result pExpressionListStrict$$Choice1(final int p0) throws IOException {
    ParseError error = ParseError.DUMMY;

    Result result = pAssign(p0);
    error = result.select(error);
    if (result.hasValue()) {
      return result.createValue(null, error);
    }
    
    result = pCompAssign(p0);
    error = result.select(error);
    if (result.hasValue()) {
      return result.createValue(null, error);
    }
    
    return error;
    
  }

  /**
   * Matches anything that would let the input go on as a statement sequence.
   */
  private Result pExpressionListStrict$$Choice2(final int p0) throws IOException {
    ParseError error = ParseError.DUMMY;

    Result result = pSEMI(p0);
    error = result.select(error);
    if (result.hasValue()) {
      return result.createValue(null, error);
    }

    result = pstatement(p0);
    error = result.select(error);
    if (result.hasValue()) {
      return result.createValue(null, error);
    }

    result = pLastStatement(p0);
    error = result.select(error);
    if (result.hasValue()) {
      return result.createValue(null, error);
    }

    return error;
  }

  /**
   * Memoized because PatMatch and its tail both try a clause at the same position.
   */
  private Result pPatClause(final int p0) throws IOException {
    final HyperLuaParserColumn column = (HyperLuaParserColumn)column(p0);
    if (null == column.chunk5) {
      column.chunk5 = new Chunk5();
    }
    if (null == column.chunk5.fPatClause) {
      column.chunk5.fPatClause = pPatClause$1(p0);
    }
    return column.chunk5.fPatClause;
  }

  /**
   * Patterns, arrow, then body. The strict expression list is tried first, and the block is tried
   * second from the same index. A body followed by SEMI or another statement is therefore parsed
   * as a block. Both forms give a node named PatClause.
   */
  private Result pPatClause$1(final int p0) throws IOException {
    ParseError error = ParseError.DUMMY;

    Result result = pGuardedPattern(p0);
    error = result.select(error);
    if (result.hasValue()) {
      final Node node0 = (Node)result.semanticValue();
      result = p$$Shared1(result.index);
      error = result.select(error);
      if (result.hasValue()) {
        final Pair<Node> list0 = (Pair<Node>)result.semanticValue();
        result = pSARROW(result.index);
        error = result.select(error);
        if (result.hasValue()) {
          final Node node1 = (Node)result.semanticValue();
          final int index = result.index;
          result = pExpressionListStrict(index);
          error = result.select(error);
          if (result.hasValue()) {
            Node result_0 = GNode.create("PatClause", node0, list0,
              Formatting.before1(node1, (Node)result.semanticValue()));
            result_0.setLocation(location(p0));
            return result.createValue(result_0, error);
          }

          result = pblock(index);
          error = result.select(error);
          if (result.hasValue()) {
            Node result_1 = GNode.create("PatClause", node0, list0,
              Formatting.before1(node1, (Node)result.semanticValue()));
            result_1.setLocation(location(p0));
            return result.createValue(result_1, error);
          }
        }
      }
    }
    
    return error;
  }

  /**
   * Further "| pattern" alternatives, memoized and used by both clause forms so they are parsed
   * once per position. Like the clause tail, it never fails and returns an empty list at p0 when
   * nothing follows.
   */
  private Result p$$Shared1(final int p0) throws IOException {
    final HyperLuaParserColumn column = (HyperLuaParserColumn)column(p0);
    if (null == column.chunk5) {
      column.chunk5 = new Chunk5();
    }
    if (null == column.chunk5.f$$Shared1) {
      column.chunk5.f$$Shared1 = p$$Shared1$1(p0);
    }
    return column.chunk5.f$$Shared1;
  }

  private Result p$$Shared1$1(final int p0) throws IOException {
    ParseError error = ParseError.DUMMY;

    Result result = pBAR(p0);
    error = result.select(error);
    if (result.hasValue()) {
      final Node node0 = (Node)result.semanticValue();
      result = pGuardedPattern(result.index);
      error = result.select(error);
      if (result.hasValue()) {
        final Formatting format = Formatting.before1(node0, (Node)result.semanticValue());
        result = p$$Shared1(result.index);
        error = result.select(error);
        if (result.hasValue()) {
          return result.createValue(new Pair<Node>(format,
                                                   (Pair<Node>)result.semanticValue()), error);
        }
      }
    }
    
    return new SemanticValue<Pair<Node>>(
      Pair.<Node>empty(), p0, error);
  }

  /**
   * Memoized clause whose body after the arrow must be a block.
   */
  private Result pPatClauseBlockOnly(final int p0) throws IOException {
    final HyperLuaParserColumn column = (HyperLuaParserColumn)column(p0);
    if (null == column.chunk5) {
      column.chunk5 = new Chunk5();
    }
    if (null == column.chunk5.fPatClauseBlockOnly) {
      column.chunk5.fPatClauseBlockOnly = pPatClauseBlockOnly$1(p0);
    }
    return column.chunk5.fPatClauseBlockOnly;
  }

  private Result pPatClauseBlockOnly$1(final int p0) throws IOException {
    ParseError error = ParseError.DUMMY;

    Result result = pGuardedPattern(p0);
    error = result.select(error);
    if (result.hasValue()) {
      final Node node0 = (Node)result.semanticValue();
      result = p$$Shared1(result.index);
      error = result.select(error);
      if (result.hasValue()) {
        final Pair<Node> list0 = (Pair<Node>)result.semanticValue();
        result = pSARROW(result.index);
        error = result.select(error);
        if (result.hasValue()) {
          final Node node1 = (Node)result.semanticValue();
          result = pblock(result.index);
          error = result.select(error);
          if (result.hasValue()) {
            Node result_0 = GNode.create("PatClause", node0, list0,
              Formatting.before1(node1, (Node)result.semanticValue()));
            result_0.setLocation(location(p0));
            return result.createValue(result_0, error);
          }
        }
      }
    }
    
    return error;
  }

  private Result pGuardedPattern(final int p0) throws IOException {
    final HyperLuaParserColumn column = (HyperLuaParserColumn)column(p0);
    if (null == column.chunk5) {
      column.chunk5 = new Chunk5();
    }
    if (null == column.chunk5.fGuardedPattern) {
      column.chunk5.fGuardedPattern = pGuardedPattern$1(p0);
    }
    return column.chunk5.fGuardedPattern;
  }

  /**
   * Three forms are tried in order. First, a pattern with an optional ", ..." and an optional "if"
   * guard. Second, a parenthesized pattern with the same options. Third, "()" or "(...)". Every
   * successful form builds a GuardedPattern with three children.
   */
  private Result pGuardedPattern$1(final int p0) throws IOException {
    ParseError error = ParseError.DUMMY;

    Result result = pOrPat(p0);
    error = result.select(error);
    if (result.hasValue()) {
      final Node node0 = (Node)result.semanticValue();
      result = pGuardedPattern$$Star1(result.index);
      error = result.select(error);
      if (result.hasValue()) {
        final Pair<Node> list0 = (Pair<Node>)result.semanticValue();

        // scope Q1
        int index = result.index;
        Node node1 = null;

        // scope State
        int index1 = index;
        Node node2 = null;
        // ", ..." is taken only when both tokens match. A lone COMMA leaves index1 unchanged and
        // node2 null.
        Result result_0 = pCOMMA(index1);
        error = result_0.select(error, index1);
        if (result_0.hasValue()) {
          final Node node3 = (Node)result_0.semanticValue();
          result_0 = pDOTS(result_0.index);
          error = result_0.select(error, index1);
          if (result_0.hasValue()) {
            final Node node4 = (Node)result_0.semanticValue();
            node2 = Formatting.variable().add(node3).add(node4);
            index1 = result_0.index;

          }
        }
        index = index1;
        node1 = node2;
        // - scope State

        // scope State
        index1 = index;
        Formatting format = null;
        // Optional guard. An IF with no expression after it is left unconsumed, and format stays
        // null.
        Result result_1 = pIF(index1);
        error = result_1.select(error, index1);
        if (result_1.hasValue()) {
          final Node node3 = (Node)result_1.semanticValue();
          result_1 = pexpression(result_1.index);
          error = result_1.select(error, index1);
          if (result_1.hasValue()) {
            format = Formatting.before1(node3, (Node)result_1.semanticValue());
            index1 = result_1.index;
          }
        }
        index = index1;
        // - scope State
        // - scope Q1

        Node result_2 = GNode.create("GuardedPattern", node0, list0, Formatting.before1(node1, format));

        result_2.setLocation(location(p0));

        return new SemanticValue<Node>(result_2, index, error);

      }
    }
    
    // Reached only when the unparenthesized form did not match at p0.
    result = pLPAR(p0);
    error = result.select(error);
    if (result.hasValue()) {
      final Node node0 = (Node)result.semanticValue();
      int index = result.index;

      result = pOrPat(index);
      error = result.select(error);
      if (result.hasValue()) {
        final Formatting format0 = Formatting.before1(node0, (Node)result.semanticValue());
        result = pGuardedPattern$$Star2(result.index);
        error = result.select(error);
        if (result.hasValue()) {
          final Pair<Node> list0 = (Pair<Node>)result.semanticValue();

          // scope Q1
          int index1 = result.index;
          Node node1 = null;
          // scope P
          int index2 = index1;
          Node node2 = null;
          Result result_0 = pCOMMA(index2);
          error = result_0.select(error, index2);
          if (result_0.hasValue()) {
            final Node node3 = (Node)result_0.semanticValue();
            result_0 = pDOTS(result_0.index);
            error = result_0.select(error, index2);
            if (result_0.hasValue()) {
              final Node node4 = (Node)result_0.semanticValue();
              // Unlike the first form, this ", ..." sits inside the parentheses, before RPAR.
              node2 = Formatting.variable().add(node3).add(node4);
              index2 = result_0.index;
            }
          }
          index1 = index2;
          node1 = node2;
          // - scope P

          // the closing parenthesis is required here
          Result result_1 = pRPAR(index1);
          error = result_1.select(error);
          if (result_1.hasValue()) {
            final Node node3 = (Node)result_1.semanticValue();
            index1 = result_1.index;

            // scope P1
            index2 = index1;
            Formatting format1 = null;
            // The guard follows the closing parenthesis, so "(p) if e" keeps e outside the
            // parentheses.
            Result result_2 = pIF(index2);
            error = result_2.select(error, index2);
            if (result_2.hasValue()) {
              final Node node4 = (Node)result_2.semanticValue();
              result_2 = pexpression(result_2.index);
              error = result_2.select(error, index2);
              if (result_2.hasValue()) {
                format1 = Formatting.before1(node4, (Node)result_2.semanticValue());
                index2 = result_2.index;
              }
            }
            index1 = index2;
            // - scope P1
            // - scope Q1

            Node result_3 = GNode.create("GuardedPattern", format0, list0,
              Formatting.variable().add(node1).add(node3).addNode(format1));

            result_3.setLocation(location(p0));

            return new SemanticValue<Node>(result_3, index1, error);
          }
        }
      }

      // scope Q1
      int index1 = index;
      // Fallback after LPAR: optional DOTS, then RPAR, so "()" and "(...)" match here. It is also
      // reached when a parenthesized pattern lacked its closing parenthesis, and it restarts right
      // after LPAR.
      Node node1 = null;
      // scope P
      int index2 = index1;
      Node node2 = null;
      // scope State
      int index3 = index2;
      Node node3 = null;
      Result result_0 = pDOTS(index3);
      error = result_0.select(error, index3);
      if (result_0.hasValue()) {
        node3 = (Node)result_0.semanticValue();
        index3 = result_0.index;

      }
      index2 = index3;
      node2 = node3;
      // - scope State
      index1 = index2;
      node1 = node2;
      // - scope P

      // scope P1
      index2 = 0;
      // index2 is reset to 0 and set only from RPAR. When RPAR fails it is never read, because the
      // branch below needs RPAR.
      node2 = null;
      // scope State1
      Result result_1 = pRPAR(index1);
      error = result_1.select(error);
      if (result_1.hasValue()) {
        node2 = (Node)result_1.semanticValue();
        index2 = result_1.index;

      }
      index1 = index2;
      // - scope P1
      // - scope Q1

      if (result_1.hasValue()) {
        // optional guard
        Formatting format1 = null;
        Result result_2 = pIF(index1);
        error = result_2.select(error, index1);
        if (result_2.hasValue()) {
          final Node node4 = (Node)result_2.semanticValue();
          result_2 = pexpression(result_2.index);
          error = result_2.select(error, index1);
          if (result_2.hasValue()) {
            format1 = Formatting.before1(node4, (Node)result_2.semanticValue());
            index1 = result_2.index;
          }
        }

        // The first child keeps only the LPAR. The second holds a null entry, the DOTS or null,
        // and the RPAR.
        Node result_3 = GNode.create("GuardedPattern", Formatting.before1(node0, null),
          Formatting.variable().addNode(null).add(node1).add(node2),
          format1);

        result_3.setLocation(location(p0));

        return new SemanticValue<Node>(result_3, index1, error);

      }
    }

    // An LPAR matching none of the forms ends here with the furthest error seen.
    return error;
  }
}
