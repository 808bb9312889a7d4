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
import xtc.tree.Token;
import xtc.util.Pair;

public final class HyperLuaParser extends ParserBase {

  /**
   * Memo fields for one input column. A null field means that nonterminal has not been tried at
   * this position.
   */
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
   * Per-position memo table. Its fields are grouped into chunks so that a column only allocates
   * the groups that are actually used. A null chunk or field means nothing has been parsed yet.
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
   * Matches (TabSep TabElm)* by right recursion through p$$Shared2. Every separator is kept in the
   * list, attached before its element with Formatting. It never fails: if the first separator or
   * element is missing, it returns an empty Pair at yyStart and consumes nothing. The error is
   * still carried along for reporting.
   */
  private Result p$$Shared2$1(int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyTemp0, yyTemp1, yyTemp2;

    yyTemp0 = pTabSep(yyStart);
    yyError = yyTemp0.select(yyError);
    if (yyTemp0.hasValue()) {
      Node yyValue1 = (Node) yyTemp0.semanticValue();

      yyTemp1 = pTabElm(yyTemp0.index);
      yyError = yyTemp1.select(yyError);
      if (yyTemp1.hasValue()) {
        Formatting yyValue2 = Formatting.before1(yyValue1, (Node) yyTemp1.semanticValue());

        yyTemp2 = p$$Shared2(yyTemp1.index);
        yyError = yyTemp2.select(yyError);
        if (yyTemp2.hasValue()) {
          Pair yyValue3 = (Pair) yyTemp2.semanticValue();
          return yyTemp2.createValue(new Pair(yyValue2, yyValue3), yyError);
        }

      }

    }

    // The zero-repetition case. A trailing TabSep with no TabElm after it is left unconsumed.
    Pair yyValue = Pair.empty();
    return new SemanticValue(yyValue, yyStart, yyError);

  }

  /**
   * Parse nonterminal TabTail.
   *
   * @param yyStart The index.
   * @return The result.
   * 
   */
  private Result pTabTail(int yyStart) throws IOException {
    // Memoized: each input position parses TabTail at most once. A failure is cached as well,
    // since a ParseError is a Result. Chunk6 is allocated on first use at that column.
    HyperLuaParserColumn yyColumn = (HyperLuaParserColumn) column(yyStart);
    if (null == yyColumn.chunk6) yyColumn.chunk6 = new Chunk6();
    if (null == yyColumn.chunk6.fTabTail) yyColumn.chunk6.fTabTail = pTabTail$1(yyStart);
    return yyColumn.chunk6.fTabTail;
  }

  private Result pTabTail$1(int yyStart) throws IOException {
    // TabTail <- TabElm $$Shared2
    ParseError yyError = ParseError.DUMMY;
    Result yyTemp0, yyTemp1;

    yyTemp0 = pTabElm(yyStart);
    yyError= yyTemp0.select(yyError);
    if (yyTemp0.hasValue()) {
      Node yyValue1 = (Node) yyTemp0.semanticValue();

      yyTemp1 = p$$Shared2(yyTemp0.index);
      yyError= yyTemp1.select(yyError);
      if (yyTemp1.hasValue()) {
        Node yyValue2 = GNode.create("TabTail", yyValue1, (Pair) yyTemp1.semanticValue());
        yyValue2.setLocation(location(yyStart));
        return yyTemp1.createValue(yyValue2, yyError);
      }

    }

    return yyError;

  }

  /**
   * Memoized per position like pTabTail, so backtracking in callers does not re-parse TabElm.
   */
  private Result pTabElm(int yyStart) throws IOException {
    HyperLuaParserColumn yyColumn = (HyperLuaParserColumn) column(yyStart);
    if (null == yyColumn.chunk6) yyColumn.chunk6 = new Chunk6();
    if (null == yyColumn.chunk6.fTabElm) yyColumn.chunk6.fTabElm = pTabElm$1(yyStart);
    return yyColumn.chunk6.fTabElm;
  }

  /**
   * Ordered choice: the named form Id EQUAL OrPat is tried first. If Id matches but no EQUAL
   * follows, the parse restarts at yyStart with OrPat, and the Id results are discarded.
   */
  private Result pTabElm$1(int yyStart) throws IOException {
    // TabElm <- Id EQUAL OrPat
    //        / OrPat
    ParseError yyError = ParseError.DUMMY;
    Result yyTemp0, yyTemp1, yyTemp2, yyTemp3;

    yyTemp0 = pId(yyStart);
    yyError= yyTemp0.select(yyError);
    if (yyTemp0.hasValue()) {
      Node yyValue1 = (Node) yyTemp0.semanticValue();

      yyTemp1 = pEQUAL(yyTemp0.index);
      yyError= yyTemp1.select(yyError);
      if (yyTemp1.hasValue()) {
        Formatting yyValue2 = Formatting.after1(yyValue1, (Node) yyTemp1.semanticValue());

        yyTemp2 = pOrPat(yyTemp1.index);
        yyError= yyTemp2.select(yyError);
        if (yyTemp2.hasValue()) {
          Node yyValue3 = GNode.create("RECpat", yyValue2, (Node) yyTemp2.semanticValue());
          yyValue3.setLocation(location(yyStart));
          return yyTemp2.createValue(yyValue3, yyError);
        }

      }

    }

    yyTemp3 = pOrPat(yyStart);
    yyError = yyTemp3.select(yyError);
    if (yyTemp3.hasValue()) {
      return yyTemp3.createValue((Node) yyTemp3.semanticValue(), yyError);

      }

    return yyError;

  }

  /**
   * Parse nonterminal Spacing.
   *
   * @param yyStart The index.
   * @return The result.
   * 
   */
  private Result pSpacing(int yyStart) throws IOException {
    // Spacing <- Spacing_Choice1*
    ParseError yyError = ParseError.DUMMY;
    Result yyTemp0;

    // Zero or more spacing items, so Spacing always succeeds, possibly with an empty list.
    // Elements are pushed onto the front of the list and reversed once at the end.
    int yyCurrent2 = yyStart;
    Pair yyList1 = Pair.empty();
    while (true) {
      yyTemp0 = pSpacing$$Choice1(yyCurrent2);
      // Records the failed iteration's error at its own position so the farthest error can still
      // be reported.
      yyError = yyTemp0.select(yyError, yyCurrent2);
      if (!yyTemp0.hasValue()) break;
      Node yyElement3 = (Node) yyTemp0.semanticValue();
      yyCurrent2 = yyTemp0.index;
      yyList1 = new Pair(yyElement3, yyList1);

      }

    Node yyValue5 = GNode.create("Spacing", yyList1.reverse());
    yyValue5.setLocation(location(yyStart));
    return new SemanticValue(yyValue5, yyCurrent2, yyError);

  }

  private Result pSpacing$$Choice1(int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyTemp0, yyTemp1, yyTemp2, yyTemp3;

    yyTemp0 = pWhiteSpace(yyStart);
    yyError = yyTemp0.select(yyError);
    if (yyTemp0.hasValue()) {
      // Bare tokens are wrapped with Formatting so every element of the Spacing list is a Node.
      return yyTemp0.createValue(Formatting.before1((Token) yyTemp0.semanticValue(), null), yyError);

    }

    // MultiComment must be tried before LineComment: both start with "--", and LineComment would
    // otherwise take "--[" and everything up to the line break as a one-line comment.
    yyTemp1 = pMultiComment(yyStart);
    yyError = yyTemp1.select(yyError);
    if (yyTemp1.hasValue()) {
      return yyTemp1.createValue((Node) yyTemp1.semanticValue(), yyError);

    }

    yyTemp2 = pLineComment(yyStart);
    yyError = yyTemp2.select(yyError);
    if (yyTemp2.hasValue()) {
      return yyTemp2.createValue(Formatting.before1((Token) yyTemp2.semanticValue(), null), yyError);

    }

    yyTemp3 = pEOL(yyStart);
    yyError = yyTemp3.select(yyError);
    if (yyTemp3.hasValue()) {
      return yyTemp3.createValue(Formatting.before1((Token) yyTemp3.semanticValue(), null), yyError);

    }

    return yyError;
  }

  /**
   * Parse nonterminal WhiteSpace.
   *
   * @param yyStart The index.
   * @return The result.
   * 
   */
  private Result pWhiteSpace(int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;
    // Only tab, form feed and space count here. Line breaks are matched by EOL.
    switch (character(yyStart)) {
    case '\t':
      { Token yyValue0 = new Token("\t");
      yyValue0.setLocation(location(yyStart));
      return new SemanticValue(yyValue0, yyStart + 1, yyError); }
    case '\f':
      { Token yyValue1 = new Token("\f");
      yyValue1.setLocation(location(yyStart));
      return new SemanticValue(yyValue1, yyStart + 1, yyError); }
    case ' ':
      { Token yyValue2 = new Token(" ");
      yyValue2.setLocation(location(yyStart));
      return new SemanticValue(yyValue2, yyStart + 1, yyError); }
    default:
      
    }

    return yyError.select("white space expected", yyStart);
  }

  /**
   * Parse nonterminal MultiComment.
   *
   * @param yyStart The index.
   * @return The result.
   * 
   */
  private Result pMultiComment(int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyTemp0, yyTemp1;

    if ('-' == character(yyStart)) {
      int yyCurrent1 = yyStart + 1;
      if ('-' == character(yyCurrent1)) {
        int yyCurrent2 = yyCurrent1 + 1;
        if ('[' == character(yyCurrent2)) {
          yyTemp0 = pEQS(yyCurrent2 + 1);
          yyError = yyTemp0.select(yyError);
          if (yyTemp0.hasValue()) {
            Token yyValue3 = (Token) yyTemp0.semanticValue();
            int yyCurrent4 = yyTemp0.index;
            if ('[' == character(yyCurrent4)) {
              // The true flag distinguishes a comment from a long string, which passes false for
              // the same bracket syntax. The EQS token is passed on together with the position
              // after the second '['.
              yyTemp1 = parseLStr(true, yyValue3, yyTemp0.index + 1);
              yyError= yyTemp1.select(yyError);
              if (yyTemp1.hasValue()) {
                Node yyValue5 = (Node) yyTemp1.semanticValue();
                // The node's location starts at the leading "--", not at the brackets.
                setLocation(yyValue5, yyStart);
                return yyTemp1.createValue(yyValue5, yyError);
              }

            } else yyError= yyError.select("'[' expected", yyCurrent4);

          }

        }

      }

    }

    return yyError.select("multi comment expected", yyStart);
  }

  /**
   * Parse nonterminal LineComment.
   *
   * @param yyStart The index.
   * @return The result.
   * 
   */
  private Result pLineComment(int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyTemp0;

    if ('-' == character(yyStart)) {
      int yyCurrent1 = yyStart + 1;
      if ('-' == character(yyCurrent1)) {
        int yyCurrent2 = yyCurrent1 + 1;
        // Scans to the first CR, LF or end of input (-1). The line terminator is part of the
        // comment token.
        while (true) {
          switch (character(yyCurrent2)) {
          case -1:
          case 13:
          case 10:
            
            break;
          default:
            { yyCurrent2 = yyCurrent2 + 1;
            continue; }
          }

          break;
        }

        // CR LF is consumed as one terminator. For "-- hi\r\n" at index 0, the scan stops at 5 and
        // the token covers 7 characters, ending at index 7.
        switch (character(yyCurrent2)) {
        case 10:
          { Token yyValue5 = new Token(difference(yyStart, yyCurrent2 + 1));
          yyValue5.setLocation(location(yyStart));
          return new SemanticValue(yyValue5, yyCurrent2 + 1, yyError); }
        case 13:
          { if ('\n' == character(yyCurrent2 + 1)) {
            Token yyValue3 = new Token(difference(yyStart, yyCurrent2 + 2));
            yyValue3.setLocation(location(yyStart));
            return new SemanticValue(yyValue3, yyCurrent2 + 2, yyError);
          } else {
            Token yyValue4 = new Token(difference(yyStart, yyCurrent2 + 1));
            yyValue4.setLocation(location(yyStart));
            return new SemanticValue(yyValue4, yyCurrent2 + 1, yyError);
          } }
        default:
          
        }

        // At end of input the comment ends without a terminator and nothing past the last
        // character is consumed.
        yyTemp0 = pEOF(yyCurrent2);
        yyError= yyTemp0.select(yyError);
        if (yyTemp0.hasValue()) {
          Token yyValue6 = new Token(difference(yyStart, yyCurrent2));
          yyValue6.setLocation(location(yyStart));
          return new SemanticValue(yyValue6, yyCurrent2, yyError);
        }

      }

    }

    return yyError.select("line comment expected", yyStart);
  }

  /**
   * Parse nonterminal EOL.
   *
   * @param yyStart The index.
   * @return The result.
   * 
   */
  private Result pEOL(int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;
    switch (character(yyStart)) {
    case 10:
      { Token yyValue0 = new Token("\n");
      yyValue0.setLocation(location(yyStart));
      return new SemanticValue(yyValue0, yyStart + 1, yyError); }
    case 13:
      { if ('\n' == character(yyStart + 1)) {
        Token yyValue1 = new Token("\r\n");
        yyValue1.setLocation(location(yyStart));
        return new SemanticValue(yyValue1, yyStart + 2, yyError);
      } else {
        Token yyValue2 = new Token("\r");
        yyValue2.setLocation(location(yyStart));
        return new SemanticValue(yyValue2, yyStart + 1, yyError);
      } }
    default:
      
    }

    return yyError.select("EOL expected", yyStart);
  }

  /**
   * Parse nonterminal EOF.
   *
   * @param yyStart The index.
   * @return The result.
   * 
   */
  private Result pEOF(int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;
    // Succeeds only at end of input, consumes nothing and yields null.
    boolean yyValue = (-1 == character(yyStart));
    if (yyValue != false) return new SemanticValue(null, yyStart, yyError);
    return yyError.select("EOF expected", yyStart);
  }

  /**
   * Parse nonterminal Shebang.
   *
   * @param yyStart The index.
   * @return The result.
   * 
   */
  private Result pShebang(int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyTemp0;

    // Only a single '#' is checked. The rest of the line, up to and including its terminator (CR
    // LF counted as one), belongs to the token.
    if ('#' == character(yyStart)) {
      int yyCurrent1 = yyStart + 1;
      while (true) {
        switch (character(yyCurrent1)) {
        case -1:
        case 13:
        case 10:
          
          break;
        default:
          { yyCurrent1 = yyCurrent1 + 1;
          continue; }
        }

        break;
      }

      switch (character(yyCurrent1)) {
      case 10:
        { Token yyValue4 = new Token(difference(yyStart, yyCurrent1 + 1));
        yyValue4.setLocation(location(yyStart));
        return new SemanticValue(yyValue4, yyCurrent1 + 1, yyError); }
      case 13:
        { if ('\n' == character(yyCurrent1 + 1)) {
          Token yyValue2 = new Token(difference(yyStart, yyCurrent1 + 2));
          yyValue2.setLocation(location(yyStart));
          return new SemanticValue(yyValue2, yyCurrent1 + 2, yyError);
        } else {
          Token yyValue3 = new Token(difference(yyStart, yyCurrent1 + 1));
          yyValue3.setLocation(location(yyStart));
          return new SemanticValue(yyValue3, yyCurrent1 + 1, yyError);
        } }
      default:
        
      }

      yyTemp0 = pEOF(yyCurrent1);
      yyError= yyTemp0.select(yyError);
      if (yyTemp0.hasValue()) {
        Token yyValue5 = new Token(difference(yyStart, yyCurrent1));
        yyValue5.setLocation(location(yyStart));
        return new SemanticValue(yyValue5, yyCurrent1, yyError);
      }

    }

    return yyError.select("shebang expected", yyStart);
  }

  /**
   * Parse nonterminal String.
   *
   * @param yyStart The index.
   * @return The result.
   * 
   */
  private Result pString(int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyTemp0, yyTemp1;

    yyTemp0 = pString$$Choice1(yyStart);
    yyError= yyTemp0.select(yyError);
    if (yyTemp0.hasValue()) {
      Node yyValue1 = (Node) yyTemp0.semanticValue();

      yyTemp1 = pSpacing(yyTemp0.index);
      yyError= yyTemp1.select(yyError);
      if (yyTemp1.hasValue()) {
        // Trailing spacing is attached after the literal, so comments and whitespace are kept in
        // the tree.
        Node yyValue2 = GNode.create("String", Formatting.after1(yyValue1, (Node) yyTemp1.semanticValue()));
        yyValue2.setLocation(location(yyStart));
        return yyTemp1.createValue(yyValue2, yyError);
      }

    }

    return yyError;

  }

  private Result pString$$Choice1(int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyTemp0;

    // Long brackets are tried before quotes. Neither form starts with the other's first character,
    // so the order only affects which error is kept.
    yyTemp0 = pLongString(yyStart);
    yyError = yyTemp0.select(yyError);
    if (yyTemp0.hasValue()) {
      return yyTemp0.createValue((Node) yyTemp0.semanticValue(), yyError);

    }

    switch (character(yyStart)) {
    case '"':
      { int yyCurrent1 = yyStart + 1;
      // Escaped characters are skipped in pairs; line breaks end the scan.
      while (true) {
        switch (character(yyCurrent1)) {
        case '\\':
          if (-1 != character(yyCurrent1 + 1)) { yyCurrent1 = yyCurrent1 + 1 + 1;
          continue; }
          break;
        case -1:
        case '"':
        case 13:
        case 10:
          
          break;
        default:
          { yyCurrent1 = yyCurrent1 + 1;
          continue; }
        }

        break;
      }

      // The token keeps both quotes and leaves escapes as written. For the input "a\"b" the token
      // is 6 characters. An unescaped line break or end of input before the closing quote makes
      // the literal fail with "string expected".
      if ('"' == character(yyCurrent1)) { Node yyValue4 = new Token(difference(yyStart, yyCurrent1 + 1));
        yyValue4.setLocation(location(yyStart));
        return new SemanticValue(yyValue4, yyCurrent1 + 1, yyError); }
      break; }
    case '\'':
      { int yyCurrent7 = yyStart + 1;
      while (true) {
        switch (character(yyCurrent7)) {
        case '\\':
          if (-1 != character(yyCurrent7 + 1)) { yyCurrent7 = yyCurrent7 + 1 + 1;
          continue; }
          break;
        case -1:
        case '\'':
        case 13:
        case 10:
          
          break;
        default:
          { yyCurrent7 = yyCurrent7 + 1;
          continue; }
        }

        break;
      }

      if ('\'' == character(yyCurrent7)) { Node yyValue9 = new Token(difference(yyStart, yyCurrent7 + 1));
        yyValue9.setLocation(location(yyStart));
        return new SemanticValue(yyValue9, yyCurrent7 + 1, yyError); }
      break; }
    default:
      
    }

    return yyError.select("string expected", yyStart);
  }

  /**
   * Parse nonterminal Number.
   *
   * @param yyStart The index.
   * @return The result.
   * 
   */
  private Result pNumber(int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyTemp0, yyTemp1;

    yyTemp0 = pNumber$$Choice1(yyStart);
    yyError= yyTemp0.select(yyError);
    if (yyTemp0.hasValue()) {
      Token yyValue1 = (Token) yyTemp0.semanticValue();

      yyTemp1 = pSpacing(yyTemp0.index);
      yyError= yyTemp1.select(yyError);
      if (yyTemp1.hasValue()) {
        // As with String, trailing spacing is attached to the number token.
        Node yyValue2 = GNode.create("Number", Formatting.after1(yyValue1, (Node) yyTemp1.semanticValue()));
        yyValue2.setLocation(location(yyStart));
        return yyTemp1.createValue(yyValue2, yyError);
      }

    }

    return yyError;

  }

  private Result pNumber$$Choice1(int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyTemp0;

    // A hex number needs "0x" or "0X" and at least one hex digit. For "0x" alone this alternative
    // fails and the decimal one below takes just "0", leaving "x" unconsumed at index 1.
    yyTemp0 = pHexPrefix(yyStart);
    yyError = yyTemp0.select(yyError);
    if (yyTemp0.hasValue()) {
      boolean yyValue = false;
      int yyCurrent1 = yyTemp0.index;
      while (true) {
        switch (character(yyCurrent1)) {
        case 'f':
        case 'e':
        case 'd':
        case 'c':
        case 'b':
        case 'a':
        case 'F':
        case 'E':
        case 'D':
        case 'C':
        case 'B':
        case 'A':
        case '9':
        case '8':
        case '7':
        case '6':
        case '5':
        case '4':
        case '3':
        case '2':
        case '1':
        case '0':
          
          { yyCurrent1 = yyCurrent1 + 1;
          yyValue = true; }
          continue;
        default:
          
        }

        break;
      }

      if (yyValue != false) { Token yyValue2 = new Token(difference(yyStart, yyCurrent1));
        yyValue2.setLocation(location(yyStart));
        return new SemanticValue(yyValue2, yyCurrent1, yyError); }
    }

    // Digits with an optional fraction and an optional exponent.
    int yyCurrent3 = yyStart;
    // Digits, then an optional '.' with optional digits, then an optional exponent, so "12." and
    // "1.5e-3" (6 characters) are both whole numbers.
    for (int yyLoop1 = 1; 0 != yyLoop1; ) {
      switch (character(yyCurrent3)) {
      case '9':
      case '8':
      case '7':
      case '6':
      case '5':
      case '4':
      case '3':
      case '2':
      case '1':
      case '0':
        
        { yyCurrent3 = yyCurrent3 + 1;
        continue; }
      default:
        { yyLoop1 = 0;
        break; }
      }

    }

    if (0 < yyCurrent3 - yyStart) {
      if ('.' == character(yyCurrent3)) {
        int yyCurrent4 = yyCurrent3 + 1;
        for (int yyLoop2 = 1; 0 != yyLoop2; ) {
          switch (character(yyCurrent4)) {
          case '9':
          case '8':
          case '7':
          case '6':
          case '5':
          case '4':
          case '3':
          case '2':
          case '1':
          case '0':
            
            { yyCurrent4 = yyCurrent4 + 1;
            continue; }
          default:
            { yyLoop2 = 0;
            break; }
          }

        }

        yyCurrent3 = yyCurrent4;
      }

      // A failed exponent does not fail the number. For "1e", the token is "1" and "e" is left for
      // the next token.
      yyTemp0 = pExponent(yyCurrent3);
      yyError= yyTemp0.select(yyError, yyCurrent3);
      if (yyTemp0.hasValue()) yyCurrent3 = yyTemp0.index;

      Token yyValue4 = new Token(difference(yyStart, yyCurrent3));
      yyValue4.setLocation(location(yyStart));
      return new SemanticValue(yyValue4, yyCurrent3, yyError);
    }

    // A number may start with '.', but then at least one digit must follow, as in ".5". A lone "."
    // is not a number.
    if ('.' == character(yyStart)) {
      boolean yyValue5 = false;
      int yyCurrent7 = yyStart + 1;
      while (true) {
        switch (character(yyCurrent7)) {
        case '9':
        case '8':
        case '7':
        case '6':
        case '5':
        case '4':
        case '3':
        case '2':
        case '1':
        case '0':
          
          { yyCurrent7 = yyCurrent7 + 1;
          yyValue5 = true; }
          continue;
        default:
          
        }

        break;
      }

      if (yyValue5 != false) { yyTemp0 = pExponent(yyCurrent7);
        yyError= yyTemp0.select(yyError, yyCurrent7);
        if (yyTemp0.hasValue()) yyCurrent7 = yyTemp0.index;

        Token yyValue8 = new Token(difference(yyStart, yyCurrent7));
        yyValue8.setLocation(location(yyStart));
        return new SemanticValue(yyValue8, yyCurrent7, yyError); }
    }

    int yyCurrent9 = yyStart;
    for (int yyLoop3 = 1; 0 != yyLoop3; ) {
      switch (character(yyCurrent9)) {
      case '9':
      case '8':
      case '7':
      case '6':
      case '5':
      case '4':
      case '3':
      case '2':
      case '1':
      case '0':
        
        { yyCurrent9 = yyCurrent9 + 1;
        continue; }
      default:
        { yyLoop3 = 0;
        break; }
      }

    }

    if (0 < yyCurrent9 - yyStart) { yyTemp0 = pExponent(yyCurrent9);
      yyError= yyTemp0.select(yyError, yyCurrent9);
      if (yyTemp0.hasValue()) yyCurrent9 = yyTemp0.index;

      Token yyValue11 = new Token(difference(yyStart, yyCurrent9));
      yyValue11.setLocation(location(yyStart));
      return new SemanticValue(yyValue11, yyCurrent9, yyError); }
    return yyError.select("number expected", yyStart);
  }

  /**
   * Parse nonterminal HexPrefix.
   *
   * @param yyStart The index.
   * @return The result.
   * 
   */
  private Result pHexPrefix(int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;
    boolean yyValue = false;
    if ('0' == character(yyStart)) {
      switch (character(yyStart + 1)) {
      case 'X':
      case 'x':
        
        { yyValue = true; }
        break;
      default:
        
      }

    }

    // Consumes exactly two characters and yields no value. The caller builds the token from the
    // text.
    if (yyValue != false) return new SemanticValue(null, yyStart + 2, yyError);
    return yyError.select("hex prefix expected", yyStart);
  }

  /**
   * Parse nonterminal Exponent.
   *
   * @param yyStart The index.
   * @return The result.
   * 
   */
  private Result pExponent(int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;
    switch (character(yyStart)) {
    case 'e':
    case 'E':
      { int yyCurrent1 = yyStart + 1;
      // The sign is optional, but at least one digit must follow. Otherwise the exponent fails and
      // the caller leaves the 'e' unconsumed.
      switch (character(yyCurrent1)) {
      case '-':
      case '+':
        
        yyCurrent1 = yyCurrent1 + 1;
        break;
      default:
        
      }

      boolean yyValue = false;
      while (true) {
        switch (character(yyCurrent1)) {
        case '9':
        case '8':
        case '7':
        case '6':
        case '5':
        case '4':
        case '3':
        case '2':
        case '1':
        case '0':
          
          { yyCurrent1 = yyCurrent1 + 1;
          yyValue = true; }
          continue;
        default:
          
        }

        break;
      }

      if (yyValue != false) return new SemanticValue(null, yyCurrent1, yyError); }
      break;
    default:
      
    }

    return yyError.select("exponent expected", yyStart);
  }

  /**
   * Parse nonterminal LongString.
   *
   * @param yyStart The index.
   * @return The result.
   * 
   */
  private Result pLongString(int yyStart) throws IOException {
    ParseError yyError = ParseError.DUMMY;
    Result yyTemp0, yyTemp1;

    // The opening is "[" EQS "[". If EQS matches but no second '[' follows, that position is
    // recorded in the error.
    if ('[' == character(yyStart)) {
      yyTemp0 = pEQS(yyStart + 1);
      yyError= yyTemp0.select(yyError);
      if (yyTemp0.hasValue()) {
        Token yyValue1 = (Token) yyTemp0.semanticValue();
        int yyCurrent2 = yyTemp0.index;
        if ('[' == character(yyCurrent2)) {
          yyTemp1 = parseLStr(false, yyValue1, yyTemp0.index + 1);
          yyError= yyTemp1.select(yyError);
          if (yyTemp1.hasValue()) {
            Node yyValue3 = (Node) yyTemp1.semanticValue();
            // The location is set to the first '['.
            setLocation(yyValue3, yyStart);
            return yyTemp1.createValue(yyValue3, yyError);
          }

        } else yyError= yyError.select("'[' expected", yyCurrent2);

      }

    }

    return yyError.select("long string expected", yyStart);
  }

}
