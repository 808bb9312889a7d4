package zoon.lua;

import java.io.IOException;

import xtc.parser.Column;
import xtc.parser.ParseError;
import xtc.parser.ParserBase;
import xtc.parser.Result;
import xtc.tree.Formatting;
import xtc.tree.GNode;
import xtc.tree.Node;
import xtc.tree.Token;

/**
 * Packrat parser for hyper-lua.
 *
 */
public final class HyperLuaParser extends ParserBase {

  /**
   * Memo slots for one input position, filled lazily by the matching pX wrappers. A null slot
   * means that rule has not been tried at this position yet. Once set, the slot holds a success or
   * a ParseError and is never recomputed, so failures are cached as well.
   */
  static final class Chunk4 {
    Result feq_ord_exp;

    Result fconcat_exp;

    Result fsum_exp;

    Result fprod_exp;

    Result funary_exp;

    Result fprimary_exp;

    Result fLowerId;
    Result fUpperId;
    Result fWildId;
    Result fTableTag;
  }

  /**
   * Per-position memo table. Each chunk stays null until a rule stored in it is first tried at
   * this column, so positions that are never probed cost only this object.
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
   * Pattern shared by every punctuation and keyword rule below. Read one token with the general
   * lexer rule, then accept it only if its text equals the expected literal exactly. On a match, a
   * leafless node named after the token is returned with the source token kept as formatting after
   * it, and the index moves past the token. On a mismatch nothing is consumed and the failure is
   * reported at yyStart.
   */
  private Result pRBRACK(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pSymbol(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("]")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("RBRACK", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("RBRACK expected", yyStart);
    }
  }
  
  private Result pLCURLY(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pSymbol(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("{")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("LCURLY", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("LCURLY expected", yyStart);
    }
  }
  
  private Result pRCURLY(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pSymbol(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("}")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("RCURLY", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("RCURLY expected", yyStart);
    }
  }
  
  /**
   * Keyword rules compare the whole token text from pKeyword. With exact equality, a token whose
   * text is "breakx" or "elseif" cannot satisfy pBREAK or pELSE.
   */
  private Result pBREAK(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("break")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("BREAK", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("BREAK expected", yyStart);
    }
  }
  
  private Result pDO(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("do")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("DO", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("DO expected", yyStart);
    }
  }

  private Result pELSE(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("else")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("ELSE", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("ELSE expected", yyStart);
    }
  }
  
  /**
   * Distinct from pELSE only by the token text. Because the comparison is exact, the token
   * "elseif" matches here and never matches pELSE.
   */
  private Result pELSEIF(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("elseif")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("ELSEIF", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("ELSEIF expected", yyStart);
    }
  }

  private Result pEND(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("end")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("END", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("END expected", yyStart);
    }
  }
  
  private Result pFOR(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("for")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("FOR", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("FOR expected", yyStart);
    }
  }

  private Result pFUNCTION(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("function")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("FUNCTION", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("FUNCTION expected", yyStart);
    }
  }

  private Result pIF(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("if")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("IF", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("IF expected", yyStart);
    }
  }

  private Result pIN(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() &&
        ((Node)yyResult.semanticValue()).getTokenText().equals("in")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("IN", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("IN expected", yyStart);
    }
  }

  private Result pLOCAL(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() &&
        ((Node)yyResult.semanticValue()).getTokenText().equals("local")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("LOCAL", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("LOCAL expected", yyStart);
    }
  }  

  private Result pREPEAT(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() &&
        ((Node)yyResult.semanticValue()).getTokenText().equals("repeat")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("REPEAT", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("REPEAT expected", yyStart);
    }
  }

  private Result pRETURN(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;
  
    final Result yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() &&
        ((Node)yyResult.semanticValue()).getTokenText().equals("return")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("RETURN", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("RETURN expected", yyStart);
    }
  }  

  private Result pTHEN(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("then")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("THEN", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("THEN expected", yyStart);
    }
  }

  private Result pUNTIL(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("until")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("UNTIL", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("UNTIL expected", yyStart);
    }
  }  

  private Result pWHILE(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("while")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("WHILE", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("WHILE expected", yyStart);
    }
  }

  /**
   * Matches the single character token "`" through pExCharacter and returns its raw text as a
   * Token spanning yyStart to the end of the match. Unlike pBQUOT, it builds no BQUOT node, so
   * pTableTag receives a plain Token and attaches it as formatting.
   */
  private Result pBQUOTchar(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pExCharacter(yyStart);
    if (yyResult.hasValue() && ((Node)yyResult.semanticValue()).getTokenText().equals("`")) {
      final Token yyResult1 = new Token(difference(yyStart, yyResult.index));
      yyResult1.setLocation(location(yyStart));
      
      return yyResult.createValue(yyResult1, yyError);
    } else {
      return yyError.select("b q u o tchar expected", yyStart);
    }
  }

  /**
   * Same check on "`" as pBQUOTchar, but through pExSymbol, and it produces a BQUOT node that
   * carries the matched symbol as trailing formatting.
   */
  private Result pBQUOT(final int yyStart) throws IOException {
      ParseError yyError = ParseError.DUMMY;
  
      final Result yyResult = pExSymbol(yyStart);
      if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("`")) {
        final Node yyResult1 = (Node)yyResult.semanticValue();
        final Node yyResult2 = GNode.create("BQUOT", false);
        yyResult2.setLocation(location(yyStart));
        
        return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
      } else {
        return yyError.select("BQUOT expected", yyStart);
      }
    }
  
  /**
   * The literal "::" must arrive as one token from pExSymbol. A lone ":" token will not match.
   */
  private Result pCONS(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pExSymbol(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("::")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("CONS", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("CONS expected", yyStart);
    }
  }  

  private Result pDARROW(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pExSymbol(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("=>")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("DARROW", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("DARROW expected", yyStart);
    }
  }

  private Result pSARROW(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pExSymbol(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("->")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("SARROW", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("SARROW expected", yyStart);
    }
  }

  private Result pDOLLAR(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pExSymbol(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("$")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("DOLLAR", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("DOLLAR expected", yyStart);
    }
  }

  private Result pBAR(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pExSymbol(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("|")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("BAR", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("BAR expected", yyStart);
    }
  }

  private Result pAT(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pExSymbol(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("@")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("AT", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("AT expected", yyStart);
    }
  }

  /**
   * "fn" and "fun" are separate keywords with separate node names, FN and FUN. Each requires its
   * exact text, so neither rule accepts the other's token.
   */
  private Result pFN(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("fn")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("FN", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("FN expected", yyStart);
    }
  }

  private Result pCASE(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("case")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("CASE", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("CASE expected", yyStart);
    }
  }

  private Result pOF(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("of")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("OF", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("OF expected", yyStart);
    }
  }

  private Result pFUN(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pKeyword(yyStart);
    if (yyResult.hasValue() &&
          ((Node)yyResult.semanticValue()).getTokenText().equals("fun")) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("FUN", false);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(Formatting.after1(yyResult2, yyResult1), yyError);
    } else {
      return yyError.select("FUN expected", yyStart);
    }
  }

  // LowerId<-LowerName
  private Result pLowerId(final int yyStart) throws IOException {
    // The cast holds only if the column factory creates HyperLuaParserColumn instances for every
    // position; the memo fields exist only on that subclass.
    final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn)column(yyStart);

    // Allocate the chunk on first use. Every pX wrapper that stores into chunk4 must repeat this
    // null check before touching a field.
    if (null == yyColumn.chunk4) yyColumn.chunk4 = new Chunk4();

    // Run the rule body at most once per position. A failing attempt stores its ParseError here
    // too, so later backtracking into this position returns the same failure without re-reading
    // input.
    if (null == yyColumn.chunk4.fLowerId) {
      yyColumn.chunk4.fLowerId = pLowerId$1(yyStart);
    }

    return yyColumn.chunk4.fLowerId;
  }

  /**
   * Uncached body of LowerId. Call it only through pLowerId; calling it directly skips the memo
   * and repeats the work on every backtrack.
   */
  private Result pLowerId$1(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pLowerName(yyStart);
    // select keeps whichever of the two errors is the better report, so a failure here surfaces
    // pLowerName's own message rather than the DUMMY placeholder.
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("LowerId", yyResult1);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(yyResult2, yyError);
    } else {
      return yyError;
    }
  }

  // UpperId<-UpperName
  private Result pUpperId(final int yyStart) throws IOException {
    // Same memo pattern as pLowerId, using the fUpperId slot of chunk4.
    final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn)column(yyStart);

    if (null == yyColumn.chunk4) yyColumn.chunk4 = new Chunk4();

    if (null == yyColumn.chunk4.fUpperId) {
      yyColumn.chunk4.fUpperId = pUpperId$1(yyStart);
    }

    return yyColumn.chunk4.fUpperId;
  }
  
  private Result pUpperId$1(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pUpperName(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("UpperId", yyResult1);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(yyResult2, yyError);
    } else {
      return yyError;
    }
  }

  // WildId<-WildName
  private Result pWildId(final int yyStart) throws IOException {
    // Same memo pattern as pLowerId, using the fWildId slot of chunk4.
    final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn)column(yyStart);

    if (null == yyColumn.chunk4) yyColumn.chunk4 = new Chunk4();

    if (null == yyColumn.chunk4.fWildId) {
      yyColumn.chunk4.fWildId = pWildId$1(yyStart);
    }

    return yyColumn.chunk4.fWildId;
  }

  private Result pWildId$1(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pWildName(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      final Node yyResult1 = (Node)yyResult.semanticValue();
      final Node yyResult2 = GNode.create("WildId", yyResult1);
      yyResult2.setLocation(location(yyStart));
      
      return yyResult.createValue(yyResult2, yyError);
    } else {
      return yyError;
    }
  }

  // TableTag <- ` UpperId
  private Result pTableTag(final int yyStart) throws IOException {
    // Same memo pattern as pLowerId, using the fTableTag slot of chunk4. The cached result covers
    // both the backquote and the identifier.
    final HyperLuaParserColumn yyColumn = (HyperLuaParserColumn)column(yyStart);

    if (null == yyColumn.chunk4) yyColumn.chunk4 = new Chunk4();

    if (null == yyColumn.chunk4.fTableTag) {
      yyColumn.chunk4.fTableTag = pTableTag$1(yyStart);
    }

    return yyColumn.chunk4.fTableTag;
  }

  /**
   * Matches a backquote immediately followed by an UpperId. On success the resulting index comes
   * from the UpperId, so both parts are consumed. If either part fails, nothing is consumed and
   * the combined error is returned.
   */
  private Result pTableTag$1(final int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;

    final Result yyResult = pBQUOTchar(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      final Token yyResult1 = (Token)yyResult.semanticValue();
      
      // UpperId starts exactly where the backquote character ended. This goes through the memoized
      // pUpperId, so the attempt is shared with any other rule that tries UpperId at that
      // position.
      final Result yyResult2 = pUpperId(yyResult.index);
      yyError = yyResult2.select(yyError);
      if (yyResult2.hasValue()) {
        final Node yyResult3 = (Node)yyResult2.semanticValue();
        
        // The backquote token is attached as formatting before the UpperId node rather than as a
        // child. The TableTag node therefore has a single child, and the backquote text is still
        // kept with it.
        final Node yyResult4 = GNode.create("TableTag", Formatting.before1(yyResult1, yyResult3));
        yyResult4.setLocation(location(yyStart));
        
        // createValue is taken from the UpperId result, not the backquote result, so the parse
        // resumes after the identifier.
        return yyResult2.createValue(yyResult4, yyError);
      }
    }

    // Reached when either the backquote or the UpperId is missing. yyError then holds the selected
    // error from whichever steps ran.
    return yyError;
  }
  
  // Operators <- ( list of all possible ops)
  private Result pOperators(final int yyStart) throws IOException {
    // Ordered choice over the operator classes, each tried at the same yyStart. The first
    // alternative that succeeds wins and the later ones are not tried. Reordering the alternatives
    // therefore changes which class claims an operator text accepted by more than one of them.
    // This rule has no memo slot, so each call re-runs the alternatives, except for any work the
    // alternatives cache themselves.
    ParseError yyError = ParseError.DUMMY;
    final Result yyResult = pStr_Infix_L1(yyStart);
    yyError = yyResult.select(yyError);
    if (yyResult.hasValue()) {
      return yyResult.createValue((Node)yyResult.semanticValue(), yyError);
    }
    // Tried only after the previous class failed. Its input position is still yyStart because a
    // failed alternative consumes nothing.
    final Result yyResult1 = pStr_Infix_L2(yyStart);
    yyError = yyResult1.select(yyError);
    if (yyResult1.hasValue()) {
      return yyResult1.createValue((Node)yyResult1.semanticValue(), yyError);
    }
    final Result yyResult2 = pStr_Infix_L3(yyStart);
    yyError = yyResult2.select(yyError);
    if (yyResult2.hasValue()) {
      return yyResult2.createValue((Node)yyResult2.semanticValue(), yyError);
    }
    
    final Result yyResult3 = pStr_Infix_R4(yyStart);
    yyError = yyResult3.select(yyError);
    if (yyResult3.hasValue()) {
      return yyResult3.createValue((Node)yyResult3.semanticValue(), yyError);
    }
    
    final Result yyResult4 = pStr_Infix_L5(yyStart);
    yyError = yyResult4.select(yyError);
    if (yyResult4.hasValue()) {
      return yyResult4.createValue((Node)yyResult4.semanticValue(), yyError);
    }
    
    final Result yyResult5 = pStr_Infix_L6(yyStart);
    yyError = yyResult5.select(yyError);
    if (yyResult5.hasValue()) {
      return yyResult5.createValue((Node)yyResult5.semanticValue(), yyError);
    }
    // The prefix class sits between the infix classes, so an operator text also accepted by a
    // later infix class is returned from this alternative instead.
    final Result yyResult6 = pStr_Prefix_R7(yyStart);
    yyError = yyResult6.select(yyError);
    if (yyResult6.hasValue()) {
      return yyResult6.createValue((Node)yyResult6.semanticValue(), yyError);
    }
    final Result yyResult7 = pStr_Infix_R8(yyStart);
    yyError = yyResult7.select(yyError);
    if (yyResult7.hasValue()) {
      return yyResult7.createValue((Node)yyResult7.semanticValue(), yyError);
    }
    // Every alternative failed. The accumulated error is the one select judged best among all the
    // attempts, not simply the last one.
    return yyError;
  }
}
