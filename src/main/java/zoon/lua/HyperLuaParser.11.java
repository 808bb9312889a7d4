package zoon.lua;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import xtc.parser.ParseError;
import xtc.parser.ParserBase;
import xtc.parser.Result;
import xtc.parser.SemanticValue;
import xtc.tree.Formatting;
import xtc.tree.GNode;
import xtc.tree.Node;
import xtc.tree.Token;
import xtc.util.Pair;

/** Grammar and actions.
  *
  */
public final class HyperLuaParser extends ParserBase {

  /**
   * The special keywords for Lua.
   */
  public static final Set<String> LUA_KEYWORDS = new HashSet<String>();
  
  /**
   * Parse EQS.
   *
   * @param index The index.
   * @return The result.
   */
  private Result pEQS(int index) throws IOException {
    // Matches zero or more "=" and never fails. With none, the token is empty and the index is
    // unchanged.
    ParseError result0 = ParseError.DUMMY;
    int column = index;
    while (true) {
      /*alt EQ_S*/
      if (61 == character(column)) {
        column = column + 1;
      } else {
        break;
      }
    }
    Token result1 = new Token(difference(index, column));
    result1.setLocation(location(index));
    return new SemanticValue(result1, column, result0);
  }

  /**
   * Parse Keyword.
   *
   * @param index The index.
   * @return The result.
   */
  private Result pKeyword(int index) throws IOException {
    ParseError result1 = ParseError.DUMMY;
    /*seq KEYWORD*/
    Result result0 = pWordCharacters(index) ;
    // select combines this attempt's error with the ones seen so far, so a failure reports the
    // combined error of all attempts.
    result1 = result0.select(result1) ;
    if (result0.hasValue()) {
      Token result2 = (Token)result0.semanticValue();
      result0 = pSpacing(result0.index) ;
      result1 = result0.select(result1) ;
      if (result0.hasValue()) {
        // Formatting.after1 keeps the trailing spacing attached to the token, and the returned
        // index lies past that spacing.
        return result0.createValue(Formatting.after1(result2, (Node)result0.semanticValue()), result1) ;
      }
    }
    return result1 ;
  }

  /**
   * Parse Name.
   *
   * @param index The index.
   * @return The result.
   */
  private Result pName(int index) throws IOException {
    ParseError result1 = ParseError.DUMMY;
    /*seq NAME*/
    Result result0 = pNameChars(index) ;
    result1 = result0.select(result1) ;
    if (result0.hasValue()) {
      Node result2 = (Node)result0.semanticValue();
      result0 = pSpacing(result0.index) ;
      result1 = result0.select(result1) ;
      if (result0.hasValue()) {
        return result0.createValue(Formatting.after1(result2, (Node)result0.semanticValue()), result1) ;
      }
    }
    return result1 ;
  }

  /**
   * Parse NameChars.
   *
   * @param index The index.
   * @return The result.
   */
  private Result pNameChars(int index) throws IOException {
    ParseError result0 = ParseError.DUMMY;
    /*seq NAME_CHARS*/
    Result result1 = pWordCharacters(index) ;
    result0 = result1.select(result0) ;
    if (result1.hasValue()) {
      Node result2 = (Node)result1.semanticValue();
      // A word is rejected by its text if it is in LUA_KEYWORDS, so such words never parse as
      // names. The failure is reported at the start of the word.
      if (!HyperLuaParser.LUA_KEYWORDS.contains(toText(result2))) return result1.createValue(result2, result0) ;
    }
    return result0.select("name chars expected", index) ;
  }

  /**
   * Parse WordCharacters.
   *
   * @param index The index.
   * @return The result.
   */
  private Result pWordCharacters(int index) throws IOException {
    ParseError result0 = ParseError.DUMMY;
    /*seq WORD_CHARACTERS*/
    int character1 = character(index) ;
    // The first character must be an ASCII letter or "_", and digits may only follow it. So "x1"
    // matches and "1x" fails.
    if (-1 != character1 && ((65 <= character1 && 90 >= character1) || 95 == character1 ||
      (97 <= character1 && 122 >= character1))) {
      int index1 = index + 1 ;
      /*zom*/
      int column = index1 ;
      // The loop is greedy and takes every following word character, so "ab_2c" is one token and
      // nothing is given back.
      while (true) {
        int character2 = character(column) ;
        if (-1 != character2 && ((48 <= character2 && 57 >= character2) ||
          (65 <= character2 && 90 >= character2) || 95 == character2 ||
          (97 <= character2 && 122 >= character2))) {
          column = column + 1 ;
        } else break ;
      }
      Token result2 = new Token(difference(index, column));
      result2.setLocation(location(index));
      return new SemanticValue(result2, column, result0);
    }
    return result0.select("word characters expected", index) ;
  }

  /**
   * Parse LowerName.
   *
   * @param index The index.
   * @return The result.
   */
  private Result pLowerName(int index) throws IOException {
    ParseError result1 = ParseError.DUMMY;
    /*seq LOWER_NAME*/
    Result result0 = pLowerChars(index) ;
    result1 = result0.select(result1) ;
    if (result0.hasValue()) {
      Node result2 = (Node)result0.semanticValue();
      result0 = pSpacing(result0.index) ;
      result1 = result0.select(result1) ;
      if (result0.hasValue()) {
        return result0.createValue(Formatting.after1(result2, (Node)result0.semanticValue()), result1) ;
      }
    }
    return result1 ;
  }

  /**
   * Parse UpperName.
   *
   * @param index The index.
   * @return The result.
   */
  private Result pUpperName(int index) throws IOException {
    ParseError result1 = ParseError.DUMMY;
    /*seq UPPER_NAME*/
    Result result0 = pUpperChars(index) ;
    result1 = result0.select(result1) ;
    if (result0.hasValue()) {
      Node result2 = (Node)result0.semanticValue();
      result0 = pSpacing(result0.index) ;
      result1 = result0.select(result1) ;
      if (result0.hasValue()) {
        return result0.createValue(Formatting.after1(result2, (Node)result0.semanticValue()), result1) ;
      }
    }
    return result1 ;
  }

  /**
   * Parse WildName.
   *
   * @param index The index.
   * @return The result.
   */
  private Result pWildName(int index) throws IOException {
    ParseError result1 = ParseError.DUMMY;
    /*seq WILD_NAME*/
    Result result0 = pWildChar(index) ;
    result1 = result0.select(result1) ;
    if (result0.hasValue()) {
      Token result2 = (Token)result0.semanticValue();
      result0 = pSpacing(result0.index) ;
      result1 = result0.select(result1) ;
      if (result0.hasValue()) {
        return result0.createValue(Formatting.after1(result2, (Node)result0.semanticValue()), result1) ;
      }
    }
    return result1 ;
  }

  /**
   * Parse LowerChars.
   *
   * @param index The index.
   * @return The result.
   */
  private Result pLowerChars(int index) throws IOException {
    ParseError result0 = ParseError.DUMMY;
    /*seq LOWER_CHARS*/
    Result result1 = pLowerWord(index) ;
    result0 = result1.select(result0) ;
    if (result1.hasValue()) {
      Node result2 = (Node)result1.semanticValue();
      if (!HyperLuaParser.LUA_KEYWORDS.contains(result2)) return result1.createValue(result2, result0) ;
    }
    return result0.select("lower chars expected", index) ;
  }

  /**
   * Parse UpperChars.
   *
   * @param index The index.
   * @return The result.
   */
  private Result pUpperChars(int index) throws IOException {
    ParseError result0 = ParseError.DUMMY;
    /*seq UPPER_CHARS*/
    Result result1 = pUpperWord(index) ;
    result0 = result1.select(result0) ;
    if (result1.hasValue()) {
      Node result2 = (Node)result1.semanticValue();
      if (!HyperLuaParser.LUA_KEYWORDS.contains(result2)) return result1.createValue(result2, result0) ;
    }
    return result0.select("upper chars expected", index) ;
  }

  /**
   * Parse WildChar.
   *
   * @param index The index.
   * @return The result.
   */
  private Result pWildChar(int index) throws IOException {
    ParseError result0 = ParseError.DUMMY;
    /*seq WILD_CHAR*/
    if (95 == character(index)) {
      int index1 = index + 1 ;
      Token result1 = new Token("_");
      result1.setLocation(location(index));
      return new SemanticValue(result1, index1, result0);
    }
    return result0.select("wild char expected", index) ;
  }

  /**
   * Parse LowerWord.
   *
   * @param index The index.
   * @return The result.
   */
  private Result pLowerWord(int index) throws IOException {
    ParseError result0 = ParseError.DUMMY;
    int index1 = index;
    // optional leading underscore
    if (95 == character(index1)) {
      index1 = index1 + 1;
    }
    /*seq LOWER_WORD*/
    int character1 = character(index1) ;
    if (-1 != character1 && (97 <= character1 && 122 >= character1)) {
      int index2 = index1 + 1 ;
      /*zom*/
      int column = index2 ;
      while (true) {
        int character2 = character(column) ;
        if (-1 != character2 && ((48 <= character2 && 57 >= character2) ||
          (65 <= character2 && 90 >= character2) || 95 == character2 ||
          (97 <= character2 && 122 >= character2))) {
          column = column + 1 ;
        } else break ;
      }
      Token result2 = new Token(difference(index, column));
      result2.setLocation(location(index));
      return new SemanticValue(result2, column, result0);
    }
    // Failure is reported at the original index, even when an underscore was skipped.
    return result0.select("lower word expected", index) ;
  }

  /**
   * Parse UpperWord.
   *
   * @param index The index.
   * @return The result.
   */
  private Result pUpperWord(int index) throws IOException {
    ParseError result0 = ParseError.DUMMY;
    /*seq UPPER_WORD*/
    int character1 = character(index) ;
    // The first character must be an uppercase ASCII letter and the rest may be any word
    // character, so "Foo_bar9" is one token.
    if (-1 != character1 && (65 <= character1 && 90 >= character1)) {
      int index1 = index + 1 ;
      /*zom*/
      int column = index1 ;
      while (true) {
        int character2 = character(column) ;
        if (-1 != character2 && ((48 <= character2 && 57 >= character2) ||
          (65 <= character2 && 90 >= character2) || 95 == character2 ||
          (97 <= character2 && 122 >= character2))) {
          column = column + 1 ;
        } else break ;
      }
      Token result1 = new Token(difference(index, column));
      result1.setLocation(location(index));
      return new SemanticValue(result1, column, result0);
    }
    return result0.select("upper word expected", index) ;
  }

  /**
   * Parse Symbol.
   *
   * @param index The index.
   * @return The result.
   */
  private Result pSymbol(int index) throws IOException {
    ParseError result1 = ParseError.DUMMY;
    /*seq SYMBOL*/
    Result result0 = pSymbolCharacter(index) ;
    result1 = result0.select(result1) ;
    if (result0.hasValue()) {
      Token result2 = (Token)result0.semanticValue();
      result0 = pSpacing(result0.index) ;
      result1 = result0.select(result1) ;
      if (result0.hasValue()) {
        return result0.createValue(Formatting.after1(result2, (Node)result0.semanticValue()), result1) ;
      }
    }
    return result1 ;
  }

  /**
   * Parse SymbolCharacter.
   *
   * @param index The index.
   * @return The result.
   */
  private Result pSymbolCharacter(int index) throws IOException {
    ParseError result0 = ParseError.DUMMY;
    /*seq SYMBOL_CHARACTER*/
    int character1 = character(index) ;
    // The set admits every character handled below. The range 40 to 47 includes ".", which falls
    // through to the final branch.
    if (-1 != character1 && (35 == character1 || 37 == character1 ||
      (40 <= character1 && 47 >= character1) || (58 <= character1 && 62 >= character1) ||
      91 == character1 || 93 == character1 || 94 == character1 ||
      123 == character1 || 125 == character1 || 126 == character1)) {
      int index1 = index + 1 ;
      if (35 == character1) {
        Token result2 = new Token("#");
        result2.setLocation(location(index));
        return new SemanticValue(result2, index1, result0);
      } 
      else if (37 == character1) {
        Token result2 = new Token("%");
        result2.setLocation(location(index));
        return new SemanticValue(result2, index1, result0);
      } 
      else if (40 == character1) {
        Token result2 = new Token("(");
        result2.setLocation(location(index));
        return new SemanticValue(result2, index1, result0);
      } 
      else if (41 == character1) {
        Token result2 = new Token(")");
        result2.setLocation(location(index));
        return new SemanticValue(result2, index1, result0);
      } 
      else if (42 == character1) {
        Token result2 = new Token("*");
        result2.setLocation(location(index));
        return new SemanticValue(result2, index1, result0);
      } 
      else if (43 == character1) {
        Token result2 = new Token("+");
        result2.setLocation(location(index));
        return new SemanticValue(result2, index1, result0);
      } 
      else if (44 == character1) {
        Token result2 = new Token(",");
        result2.setLocation(location(index));
        return new SemanticValue(result2, index1, result0);
      } 
      else if (45 == character1) {
        Token result2 = new Token("-");
        result2.setLocation(location(index));
        return new SemanticValue(result2, index1, result0);
      } 
      else if (47 == character1) {
        Token result2 = new Token("/");
        result2.setLocation(location(index));
        return new SemanticValue(result2, index1, result0);
      } 
      else if (58 == character1) {
        Token result2 = new Token(":");
        result2.setLocation(location(index));
        return new SemanticValue(result2, index1, result0);
      } 
      else if (59 == character1) {
        Token result2 = new Token(";");
        result2.setLocation(location(index));
        return new SemanticValue(result2, index1, result0);
      } 
      else if (123 == character1) {
        Token result2 = new Token("{");
        result2.setLocation(location(index));
        return new SemanticValue(result2, index1, result0);
      } 
      else if (125 == character1) {
        Token result2 = new Token("}");
        result2.setLocation(location(index));
        return new SemanticValue(result2, index1, result0);
      } 
      else if (61 == character1) {
        // The two-character form is tried first, so "==" is never read as two "=" tokens. The same
        // holds for "<=", ">=" and "~=".
        int index2 = index1 ;
        int character2 = character(index2) ;
        if (-1 != character2 && 61 == character2) {
          index2 = index2 + 1 ;
          Token result2 = new Token("==");
          result2.setLocation(location(index));
          return new SemanticValue(result2, index2, result0);
        } else {
          Token result4 = new Token("=");
          result4.setLocation(location(index));
          return new SemanticValue(result4, index1, result0);
        }
      } 
      else if (60 == character1) {
        int index2 = index1 ;
        int character2 = character(index2) ;
        if (-1 != character2 && 61 == character2) {
          index2 = index2 + 1 ;
          Token result2 = new Token("<=");
          result2.setLocation(location(index));
          return new SemanticValue(result2, index2, result0);
        } else {
          Token result4 = new Token("<");
          result4.setLocation(location(index));
          return new SemanticValue(result4, index1, result0);
        }
      } 
      else if (62 == character1) {
        int index2 = index1 ;
        int character2 = character(index2) ;
        if (-1 != character2 && 61 == character2) {
          index2 = index2 + 1 ;
          Token result2 = new Token(">=");
          result2.setLocation(location(index));
          return new SemanticValue(result2, index2, result0);
        } else {
          Token result4 = new Token(">");
          result4.setLocation(location(index));
          return new SemanticValue(result4, index1, result0);
        }
      } 
      else if (91 == character1) {
        Token result2 = new Token("[");
        result2.setLocation(location(index));
        return new SemanticValue(result2, index1, result0);
      } 
      else if (93 == character1) {
        Token result2 = new Token("]");
        result2.setLocation(location(index));
        return new SemanticValue(result2, index1, result0);
      } 
      else if (126 == character1) {
        int index2 = index1 ;
        int character2 = character(index2) ;
        if (-1 != character2 && 61 == character2) {
          index2 = index2 + 1 ;
          Token result2 = new Token("~=");
          result2.setLocation(location(index));
          return new SemanticValue(result2, index2, result0);
        } else {
          // "~" is valid only as part of "~=". Alone it fails without consuming input.
          return result0.select("symbol character expected", index) ;
        }
      } 
      else if (94 == character1) {
        Token result2 = new Token("^");
        result2.setLocation(location(index));
        return new SemanticValue(result2, index1, result0);
      } 
      else {
        // '.', '..' or '...'
        int index2 = index1 ;
        int character2 = character(index2) ;
        if (-1 != character2 && 46 == character2) {
          index2 = index2 + 1 ;
          character2 = character(index2) ;
          if (-1 != character2 && 46 == character2) {
            index2 = index2 + 1 ;
            Token result2 = new Token("...");
            result2.setLocation(location(index));
            return new SemanticValue(result2, index2, result0);
          } else {
            Token result4 = new Token("..");
            result4.setLocation(location(index));
            return new SemanticValue(result4, index2, result0);
          }
        } else {
          Token result5 = new Token(".");
          result5.setLocation(location(index));
          return new SemanticValue(result5, index1, result0);
        }
      }
    }
    return result0.select("symbol character expected", index) ;
  }

  /**
   * Parse ExSymbol.
   *
   * @param index The index.
   * @return The result.
   */
  private Result pExSymbol(int index) throws IOException {
    ParseError result1 = ParseError.DUMMY;
    /*seq EX_SYMBOL*/
    Result result0 = pExCharacter(index) ;
    result1 = result0.select(result1) ;
    if (result0.hasValue()) {
      Token result2 = (Token)result0.semanticValue();
      result0 = pSpacing(result0.index) ;
      result1 = result0.select(result1) ;
      if (result0.hasValue()) {
        return result0.createValue(Formatting.after1(result2, (Node)result0.semanticValue()), result1) ;
      }
    }
    return result1 ;
  }

  /**
   * Parse OP_CHAR.
   *
   * @param index The index.
   * @return The result.
   */
  private Result pOP_CHAR(int index) throws IOException {
    ParseError result0 = ParseError.DUMMY;
    /*seq OP_CHAR*/
    int character1 = character(index) ;
    // Accepts exactly one character from a fixed operator set. The range 60 to 64 covers "<", "=",
    // ">", "?" and "@".
    if (-1 != character1 && (33 == character1 || 35 == character1 ||
      36 == character1 || 37 == character1 || 38 == character1 ||
      42 == character1 || 43 == character1 || 45 == character1 || 47 == character1 ||
      58 == character1 || (60 <= character1 && 64 >= character1) || 92 == character1 ||
      94 == character1 || 126 == character1)) {
      int index1 = index + 1 ;
      Token result1 = new Token(difference(index, index1));
      result1.setLocation(location(index));
      return new SemanticValue(result1, index1, result0);
    }
    return result0.select("o p_ c h a r expected", index) ;
  }

  /**
   * Parse OP_CHARS.
   *
   * @param index The index.
   * @return The result.
   */
  private Result pOP_CHARS(int index) throws IOException {
    ParseError result1 = ParseError.DUMMY;
    /*seq OP_CHARS*/
    Result result0 = pOP_CHARS$$Split1(index) ;
    result1 = result0.select(result1) ;
    if (result0.hasValue()) {
      Node result2 = (Node)result0.semanticValue();
      result0 = pSpacing(result0.index) ;
      result1 = result0.select(result1) ;
      if (result0.hasValue()) {
        return result0.createValue(Formatting.after1(result2, (Node)result0.semanticValue()), result1) ;
      }
    }
    return result1 ;
  }

  /**
   * Parse one or more operator characters into an OP_CHARS node.
   *
   * @param index The index.
   * @return The result.
   */
  private Result pOP_CHARS$$Split1(int index) throws IOException {
    ParseError result0 = ParseError.DUMMY;
    int index1 = index;
    // yyCount0 records whether at least one character matched. With none, the last failure is
    // returned instead of an empty node.
    boolean yyCount0 = false;
    Pair<Token> result1 = Pair.empty();
    while (true) {
      Result result2 = pOP_CHAR(index1) ;
      result0 = result2.select(result0) ;
      if (result2.hasValue()) {
        Token result3 = (Token)result2.semanticValue();
        index1 = result2.index;
        yyCount0 = true;
        // Tokens are prepended, so the list is built backwards and reversed before wrapping. "+="
        // becomes OP_CHARS with "+" then "=", in source order.
        result1 = new Pair<Token>(result3, result1);
      } else {
        break;
      }
    }
    if (yyCount0) {
      Node result2 = GNode.create("OP_CHARS", result1.reverse());
      result2.setLocation(location(index));
      return new SemanticValue(result2, index1, result0);
    }
    return result0;
  }

  /**
   * Parse ExCharacter.
   *
   * @param index The index.
   * @return The result.
   */
  private Result pExCharacter(int index) throws IOException {
    ParseError result0 = ParseError.DUMMY;
    /*seq EX_CHARACTER*/
    int character1 = character(index) ;
    if (-1 != character1 && (36 == character1 || 45 == character1 ||
      58 == character1 || 61 == character1 || 64 == character1 ||
      96 == character1 || 124 == character1)) {
      int index1 = index + 1 ;
      // "-", ":" and "=" count only as part of "->", "::" and "=>". Alone they fail here with no
      // input consumed.
      if (45 == character1) {
        int index2 = index1 ;
        int character2 = character(index2) ;
        if (-1 != character2 && 62 == character2) {
          index2 = index2 + 1 ;
          Token result2 = new Token("->");
          result2.setLocation(location(index));
          return new SemanticValue(result2, index2, result0);
        } else {
          return result0.select("ex character expected", index) ;
        }
      } 
      else if (58 == character1) {
        int index2 = index1 ;
        int character2 = character(index2) ;
        if (-1 != character2 && 58 == character2) {
          index2 = index2 + 1 ;
          Token result2 = new Token("::");
          result2.setLocation(location(index));
          return new SemanticValue(result2, index2, result0);
        } else {
          return result0.select("ex character expected", index) ;
        }
      } 
      else if (61 == character1) {
        int index2 = index1 ;
        int character2 = character(index2) ;
        if (-1 != character2 && 62 == character2) {
          index2 = index2 + 1 ;
          Token result2 = new Token("=>");
          result2.setLocation(location(index));
          return new SemanticValue(result2, index2, result0);
        } else {
          return result0.select("ex character expected", index) ;
        }
      } 
      else if (36 == character1) {
        Token result2 = new Token("$");
        result2.setLocation(location(index));
        return new SemanticValue(result2, index1, result0);
      } 
      else if (64 == character1) {
        Token result2 = new Token("@");
        result2.setLocation(location(index));
        return new SemanticValue(result2, index1, result0);
      } 
      else if (96 == character1) {
        Token result2 = new Token("`");
        result2.setLocation(location(index));
        return new SemanticValue(result2, index1, result0);
      } 
      else {
        // Only "|" reaches this branch, since every other admitted character is handled above.
        Token result2 = new Token("|");
        result2.setLocation(location(index));
        return new SemanticValue(result2, index1, result0);
      }
    }
    return result0.select("ex character expected", index) ;
  }

  /**
   * Reads the body of a long bracket string or comment. It starts just past the opening "[", the
   * run of "=" given by tag, and the second "[". It returns the whole text with both brackets, and
   * an index just past the closing one. With tag "=" and input "a]]b]=]x", the value is
   * "[=[a]]b]=]" and the index points at "x".
   */
  Result parseLStr(Boolean show, Object tag, int index) throws IOException {
    // A String tag yields a plain String value. Any other tag, such as a Token, yields the text
    // wrapped in a new Token.
    Boolean notEscaped = !(tag instanceof String);
    String t = tag instanceof Token ? ((Token)tag).getTokenText() : (String)tag;
    StringBuilder body = new StringBuilder(160);
    int tagSize = t.length();

    // states
    int escState = 0;
    // escState is 1 while a closing bracket may be in progress, that is after a "]" followed only
    // by "=". nMatchTag counts those "=".
    int nMatchTag = 0;
    // With show set, the text is prefixed by "--", so the value reproduces a long comment as
    // written.
    if (show) body.append("--");
    body.append('[').append(t).append('[');
    for(;;) {
      int ch = character(index);
      // Input ending before the closing bracket is an error, reported at the position where input
      // ran out.
      if (-1 == ch) {
        /* unfinished string */
        return new ParseError("Unexpected end of [[..]] string", index);
      }
      // The index advances before any return, so the returned index lies past the closing "]".
      index++;

      if (']' == ch) {
        // The string closes only when the "=" count equals the tag length exactly, so "]==]" does
        // not close a string whose tag is "=".
        if (0 != escState && nMatchTag == tagSize) {
          String result = body.append((char)ch).toString();
          return notEscaped ? (new SemanticValue(new Token(result), index)) : (new SemanticValue(result, index));
        }
        // Any "]" that does not close starts a new candidate. With tag "=", the input "]==]=]"
        // still closes on its last two brackets.
        escState = 1;
        nMatchTag = 0;
      } else if (1 == escState) {
        if ('=' == ch) nMatchTag++;
        else escState = 0;
      }

      // Every character is copied, including the "]" and "=" that end up closing, so body is the
      // exact source text.
      body.append((char)ch);
    }
   }

  protected static final String toText(Node node) {
    return node.getTokenText();
  }

  /**
   * Each element is added in order, and duplicates collapse into one entry.
   */
  protected static final <T> void add(Set<T> set, T[] values) {
    for (T token : values) {
      set.add(token);
    }
  }

  protected static final <T> boolean contains(Set<T> set, T value) {
    return set.contains(value);
  }
}
